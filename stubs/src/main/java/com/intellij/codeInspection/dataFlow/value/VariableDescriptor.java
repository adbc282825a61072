// Stand-in for the platform data-flow engine's VariableDescriptor: what a variable of the analysis stands for.
package com.intellij.codeInspection.dataFlow.value;

import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.psi.PsiElement;

public interface VariableDescriptor {
  /** Whether the variable keeps its value while the analysed code runs. */
  boolean isStable();

  /** The values the variable may hold before anything is known of it. */
  DfType getDfType(DfaVariableValue qualifier);

  default PsiElement getPsiElement() { return null; }

  default DfaValue createValue(DfaValueFactory factory, DfaValue qualifier) {
    return factory.getVarFactory().createVariableValue(this, qualifier instanceof DfaVariableValue v ? v : null);
  }
}
