// Stand-in for the platform's PsiErrorElement: a syntax error in a file's PSI.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
