/*
 * A descriptor for a scalar SQL value, built on the shared SQL variable descriptor and differing
 * only in how its DFA value is made.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement

class SqlScalarDescriptor(
  element: PsiElement,
  dasType: DasType? = null
) : SqlVariableDescriptor(element, dasType) {

  /**
   * Only a variable qualifier yields a tracked qualified variable; otherwise the result is an
   * untracked constant of the type that getDfType reports.
   */
  override fun createValue(factory: DfaValueFactory, qualifier: DfaValue?): DfaValue {
    if (qualifier is DfaVariableValue) {
      return factory.varFactory.createVariableValue(this, qualifier)
    }
    return factory.fromDfType(getDfType(null))
  }
}
