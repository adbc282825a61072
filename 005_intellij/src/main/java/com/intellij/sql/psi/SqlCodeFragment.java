package com.intellij.sql.psi;

import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * SQL parsed on its own as one kind of element (an expression, a type, an ORDER BY list), whose names resolve in the
 * context of an element elsewhere.
 */
public interface SqlCodeFragment extends SqlFile, PsiCodeFragment {
  /**
   * The kind of element the fragment's text is parsed as.
   */
  IElementType getElementType();

  /**
   * Makes names in the fragment resolve as at the given element.
   */
  void setContext(@Nullable PsiElement context);
}
