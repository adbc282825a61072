/*
 * Collects which SQL expressions the data-flow interpreter finds to be a constant TRUE, FALSE or
 * NULL, and records a nullability problem for each expression found to be NULL. The interpreter
 * calls beforePush for each pushed value, and only pushes whose anchor is a SqlDfaAnchor over a
 * SqlExpression with a constant type are kept. Both collections are filled in place and are read
 * by the caller after the run. Storing a result for an expression first drops results already
 * stored for expressions inside it.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.lang.DfaAnchor
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.sql.SqlDfaListener
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlDfaAnchor
import com.intellij.sql.inspections.dataflow.sql.problems.SqlNullabilityProblem
import com.intellij.sql.inspections.dataflow.sql.problems.SqlNullabilityProblemKind
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlDataFlowInstructionVisitor : SqlDfaListener {

  /**
   * Keyed by expression; removeOverlaps clears an element's subtree before the element is stored,
   * so an enclosing constant expression replaces entries for the expressions it contains.
   */
  val constantExpressions = mutableMapOf<SqlExpression, ConstantResult>()
  val nullabilityProblems = mutableListOf<SqlNullabilityProblem<*>>()


  override fun beforePush(args: Array<DfaValue>, value: DfaValue, anchor: DfaAnchor, state: DfaMemoryState) {
    val dfType = state.getDfType(value)
    if (anchor !is SqlDfaAnchor) return
    val element = anchor.element
    // DfConstantType values other than the TRUE, FALSE and NULL types are still stored, as
    // UNKNOWN.
    if (element is SqlExpression && dfType is DfConstantType<*>) {
      val constantRes = dfType.getConstantResult()
      removeOverlaps(constantExpressions, element)
      constantExpressions[element] = constantRes

      if (constantRes == ConstantResult.NULL) {
        // problems of nested expressions are replaced by the one for the enclosing expression
        for (child in SqlImplUtil.sqlTraverser(element).filter(SqlExpression::class.java)) {
          nullabilityProblems.removeIf { it.anchor == child }
        }

        // For a reference, the problem's third argument is the resolved definition when that
        // definition was itself recorded as NULL, and the reference otherwise.
        if (element is SqlReferenceExpression) {
          var target = element.resolve()
          // An alias is unwrapped so that the lookup uses the aliased expression, which is what
          // beforePush stored as the key.
          if (target is SqlAsExpression) target = target.expression
          val targetConstantRes = constantExpressions[target]
          // target!! cannot fail in the NULL branch: the map's keys are non-null SqlExpressions,
          // so a null target never yields ConstantResult.NULL.
          nullabilityProblems.add(
            if (targetConstantRes == ConstantResult.NULL)
              SqlNullabilityProblem(element, SqlNullabilityProblemKind.NullExpression, target!!)
            else
              SqlNullabilityProblem(element, SqlNullabilityProblemKind.NullExpression, element)
          )
        }
        else {
          nullabilityProblems.add(SqlNullabilityProblem(element, SqlNullabilityProblemKind.NullExpression, element))
        }
      }
    }
  }

  private fun removeOverlaps(map: MutableMap<SqlExpression, ConstantResult>, anchor: PsiElement) {
    for (it in SqlImplUtil.sqlTraverser(anchor).filter(SqlExpression::class.java)) {
      map.remove(it)
    }
  }

  private fun DfType.getConstantResult(): ConstantResult = when (this) {
    TRUE -> ConstantResult.TRUE
    FALSE -> ConstantResult.FALSE
    NULL -> ConstantResult.NULL
    else -> ConstantResult.UNKNOWN
  }

  enum class ConstantResult {
    TRUE, FALSE, NULL, UNKNOWN
  }
}
