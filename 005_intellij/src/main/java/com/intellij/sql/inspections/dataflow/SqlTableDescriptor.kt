/*
 * A descriptor for a table-typed SQL element whose values are always DFA variables, and whose type
 * is narrowed to SqlTableType.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlTableType

class SqlTableDescriptor(
  element: PsiElement,
  sqlType: SqlTableType? = null
) : SqlVariableDescriptor(element, sqlType) {


  override fun createValue(factory: DfaValueFactory, qualifier: DfaValue?): DfaValue {
    // A qualifier that is not a variable becomes null, so an unqualified variable is created
    // instead of a constant.
    return factory.varFactory.createVariableValue(this, qualifier as? DfaVariableValue)
  }

  override fun getDasType(): SqlTableType {
    // This requires the explicit or resolved type to be a SqlTableType, or the cast throws.
    return super.getDasType() as SqlTableType
  }
}
