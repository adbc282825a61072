/*
 * Maps between routine parameters and the argument expressions at call sites, and answers small
 * questions about where an SQL PSI element sits. findArgumentExpression goes from a parameter to
 * its argument, by position up to the first named argument and by name after it.
 * findParameterDefinition goes the other way, through liftToSqlArgument and the dialect's
 * signature parameters. Other helpers test whether an expression is an argument, a definition name
 * or a callee, collect CASE branch results, decide whether a call is an aggregate from its matched
 * overloads, and find the loop that a jump statement targets.
 */
package com.intellij.sql.slicer

import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.dialects.functions.SqlFunctionsUtil
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlConditionalJumpStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlLoopStatement
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlParameterList
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression
import com.intellij.sql.psi.impl.sqlDialect

inline fun <reified T: SqlElement> SqlElement.firstSqlParentOfType(): T? {
  // Gives the nearest match of type T among the SQL parents yielded by sqlParents, or null when
  // there is none.
  return SqlImplUtil.sqlParents(this).filter(T::class.java).first()
}

val SqlParameterDefinition.routineDefinition: SqlRoutineDefinition?
  get() = parent?.let { parent -> parent as? SqlParameterList }?.parent as? SqlRoutineDefinition

val SqlParameterDefinition.parameterIndex: Int
  get() {
    // Gives -1 when the parameter is not inside a parameter list, and indexOf also gives -1 when
    // it is not in that list's parameters.
    val parent = parent as? SqlParameterList ?: return -1
    return parent.parameters.indexOf(this)
  }

fun findArgumentExpression(parameterDefinition: SqlParameterDefinition, call: SqlFunctionCallExpression): SqlExpression? {
  val arguments = call.parameterList?.expressionList ?: emptyList()
  // positional arguments end where the first named argument starts
  val positionBasedEnd = arguments.indexOfFirst { it is SqlNamedParameterValueExpression }.let { if (it >= 0) it else arguments.size }
  val index = parameterDefinition.parameterIndex
  if (index < 0) return null
  // For f(1, 2, x => 3), positionBasedEnd is 2, so parameters 0 and 1 are taken by position and
  // parameter 2 is found by the name x. Because positionBasedEnd never exceeds arguments.size, the
  // indexing below stays in range.
  if ((index >= positionBasedEnd)) {
    val arg = arguments.filterIsInstance<SqlNamedParameterValueExpression>().find { (it.lOperand as? SqlReferenceExpression)?.name == parameterDefinition.name }
    return arg?.rOperand
  }
  return arguments[index]
}

fun liftToSqlArgument(expression: SqlExpression): SqlExpression? {
  // Returns the node that stands as the whole argument. That is the named-value wrapper when the
  // expression is its right operand, or the expression itself when it sits directly in an
  // expression list. The left name of a named argument gives null.
  return when (val parent = SqlImplUtil.sqlParent(expression)) {
    is SqlNamedParameterValueExpression -> if (parent.rOperand == expression) parent else null
    is SqlExpressionList -> expression
    else -> null
  }
}

fun isSqlArgument(expression: SqlExpression): Boolean = liftToSqlArgument(expression) != null

fun isSqlDefinitionNameReference(expression: SqlReferenceExpression): Boolean {
  // True when some reference expression among the SQL parents is the name element of the
  // definition directly above it.
  return SqlImplUtil.sqlParents(expression).filter(SqlReferenceExpression::class.java).any {
    (SqlImplUtil.sqlParent(it) as? SqlDefinition)?.nameElement == it
  }
}

fun isSqlCalleeExpression(element: PsiElement): Boolean {
  val callExpression = SqlImplUtil.sqlParent(element) as? SqlFunctionCallExpression ?: return false
  return callExpression.callableExpression == element
}

val SqlCaseExpression.branchExpressions: List<SqlExpression>
  get() {
    // Keeps only WHEN/ELSE branches whose body is exactly one expression, and silently drops the
    // rest.
    return branches.mapNotNull { when (it) {
        is SqlWhenThenClause -> it.thenClause?.body?.singleOrNull() as? SqlExpression
        is SqlElseClause -> it.body.singleOrNull() as? SqlExpression
        else -> null
      }
    }
  }

fun BuiltinFunction.isAggregate() = "true" == getDialectAttribute("analytic") || "true" == getDialectAttribute("aggregate")

fun BuiltinFunction.Prototype.isAggregate(): Boolean {
  // The prototype's analytic attribute takes precedence over its aggregate attribute, and both are
  // compared as the string "true". If neither is "true", the decision falls back to the
  // function-level attributes.
  val flag = (attributes["analytic"] as String?) ?: (attributes["aggregate"] as String?)
  return flag == "true" || function.isAggregate()
}

fun SqlFunctionCallExpression.isAggregateCall(): Boolean {
  // A call counts as an aggregate if any matched overload is one. Built-ins are judged by their
  // attributes and user routines by ObjectKind.AGGREGATE.
  return SqlFunctionsUtil.getOverloads(this).filter { it.isMatched }.any {
    if (it is SqlFunctionsUtil.BuiltinPrototypeWrapper) it.prototype.isAggregate()
    else (it as? SqlFunctionsUtil.RoutineWrapper)?.routine?.kind == ObjectKind.AGGREGATE
  }
}

fun SqlConditionalJumpStatement.getLoopStatement(): SqlLoopStatement? {
  val labelReference = this.getLabelReference()
  // A labelled jump targets the nearest loop enclosing the label definition, but only if that loop
  // owns the label. An unlabelled jump targets the nearest enclosing loop.
  if (labelReference != null) {
    val labelDefinition = labelReference.resolve() ?: return null
    val loop = SqlImplUtil.sqlParents(labelDefinition).filter(SqlLoopStatement::class.java).first() as? SqlLoopStatement ?: return null
    if (!loop.getLabels().contains(labelDefinition)) return null
    return loop
  }
  return PsiTreeUtil.getParentOfType(this, SqlLoopStatement::class.java)
}

fun findParameterDefinition(argumentExpression: SqlExpression): DasArgument? {
  val argument = liftToSqlArgument(argumentExpression) ?: return null
  if (argument is SqlNamedParameterValueExpression) {
    val lOperand: SqlExpression = argument.lOperand
    return (lOperand as? SqlReferenceExpression)?.resolve() as? DasArgument
  }
  // A positional argument maps to the signature parameter with the same index, and getOrNull gives
  // null when there are more arguments than parameters.
  val parameterList = SqlImplUtil.sqlParent(argument) as? SqlExpressionList ?: return null
  val argumentIndex = parameterList.expressionList.indexOf(argument)
  if (argumentIndex < 0) return null
  val functionCall = SqlImplUtil.sqlParent(parameterList) as? SqlFunctionCallExpression ?: return null
  val routine = functionCall.nameElement?.resolve() as? DasRoutine ?: return null
  val parameters: List<DasArgument> = argumentExpression.sqlDialect.getSignatureParameters(routine).toList()
  return parameters.getOrNull(argumentIndex)
}
