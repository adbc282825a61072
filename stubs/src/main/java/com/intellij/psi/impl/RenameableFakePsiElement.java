// Stand-in for the platform's RenameableFakePsiElement: a named PSI element outside any file's tree, under a parent.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends FakePsiElement implements PsiNamedElement {
  private final PsiElement parent;

  protected RenameableFakePsiElement(PsiElement parent) { this.parent = parent; }

  @Override public PsiElement getParent() { return parent; }

  public abstract Icon getIcon();

  /** A fake element has no text of its own to rename. */
  @Override public PsiElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot rename " + this);
  }
}
