/*
 * Declares a label definition and the element that bounds its scope.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * A label definition.
 */
public interface SqlLabelDefinition extends SqlDefinition {
  PsiElement getDefinitionScope();
}
