/*
 * Produces the dataflow value of a SQL name reference and takes no stack arguments. An asterisk
 * reference of table type yields that table type built for the dialect. Any other reference is
 * resolved and turned into a value through createValue, qualified by a variable for its table when
 * one can be found. When the qualifier's state type is a table type that knows the target column,
 * that column's type is written into the state for the result, so a reference like t.a inherits
 * what earlier instructions learned about t.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.database.model.ObjectKind
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.SqlTableDescriptor
import com.intellij.sql.inspections.dataflow.SqlVariableDescriptor
import com.intellij.sql.inspections.dataflow.createValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.inspections.dataflow.types.tableType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlReferenceAccessInstruction(val reference: SqlReferenceExpression, val dialect: SqlLanguageDialectEx)
  : EvalInstruction(SqlExpressionAnchor.getAnchor(reference), 0) {

  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val dasType = reference.dasType
    // An asterisk such as t.* stands for whole rows, so its value comes from the reference's table
    // type and not from a resolved target.
    if (SqlImplUtil.isAsteriskRef(reference) && dasType is SqlTableType) {
      return factory.fromDfType(dasType.tableType(dialect))
    }
    // An unresolvable name gives an unknown value instead of failing.
    val target = reference.resolve() ?: return factory.unknown
    val qualifierValue = getQualifierValue(factory)
    // Only a variable qualifier can carry a state type, so any other qualifier value is treated as
    // no qualifier.
    val qualifier = qualifierValue as? DfaVariableValue
    val result = createValue(target, qualifier, factory, state)
    if (qualifier == null) return result

    // Take the column type known from the qualifying table
    val qualifierType = state.getDfType(qualifier)
    if (qualifierType is SqlDfTableType) {
      // If the table type has no such column, the result keeps the type createValue gave it.
      state.setDfType(result, qualifierType.getColumn(target)?.dfType ?: return result)
    }
    return result
  }

  /**
   * Takes the explicit qualifier, or else the qualifier of the resolved target; a reference
   * qualifier is resolved to its target, and null means no qualifier.
   */
  private fun getQualifierValue(factory: DfaValueFactory): DfaValue? {
    val qualifier: PsiElement? = reference.qualifierExpression
                                 ?: SqlImplUtil.getQualifier(reference.resolveSingle())

    val resolvedQualifier = qualifier.let { if (it is SqlReferenceExpression) it.resolve() else it } ?: return null

    // An existing table variable for the target is reused if the factory has one; otherwise a
    // variable descriptor is tried.
    return factory.varFactory.getVariableValue(SqlTableDescriptor(resolvedQualifier), null)
           ?: SqlVariableDescriptor.createVariableDescriptor(resolvedQualifier)?.createValue(factory, null)
  }

  override fun toString(): String {
    // The debug text names the kind by target kind, e.g. a column reference a prints COLUMN_ACCESS
    // a.
    return when (reference.referenceElementType.targetKind) {
      ObjectKind.COLUMN -> "COLUMN_ACCESS " + reference.text
      ObjectKind.TABLE -> "FROM_TABLE " + reference.text
      else -> "REFERENCE_ACCESS " + reference.text
    }
  }
}
