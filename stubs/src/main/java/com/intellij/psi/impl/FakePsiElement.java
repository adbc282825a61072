// Stand-in for the platform's FakePsiElement: a PSI element that is no node of a file's tree (no children or siblings).
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

public abstract class FakePsiElement extends UserDataHolderBase implements PsiElement {
  @Override public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }
  @Override public PsiElement getFirstChild() { return null; }
  @Override public PsiElement getPrevSibling() { return null; }
  @Override public PsiElement getNextSibling() { return null; }
  @Override public String getText() { return getName(); }
  @Override public ASTNode getNode() { return null; }

  /** A fake element has no place in a file's text. */
  @Override public com.intellij.openapi.util.TextRange getTextRange() { return null; }

  public String getName() { return null; }

  @Override public com.intellij.psi.PsiFile getContainingFile() { PsiElement parent = getParent(); return parent == null ? null : parent.getContainingFile(); }

  @Override public com.intellij.openapi.project.Project getProject() { PsiElement parent = getParent(); return parent == null ? null : parent.getProject(); }

  public String getPresentableText() { return getName(); }

  @Override public String toString() { return getClass().getSimpleName() + "(" + getName() + ")"; }
}
