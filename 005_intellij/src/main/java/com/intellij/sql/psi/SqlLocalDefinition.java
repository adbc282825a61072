/*
 * Declares a local definition and the element that bounds its scope.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * A local definition.
 */
public interface SqlLocalDefinition extends SqlDefinition {
  PsiElement getDefinitionScope();
}
