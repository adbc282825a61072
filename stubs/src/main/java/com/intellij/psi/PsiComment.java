// Stand-in for the platform's PsiComment.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
