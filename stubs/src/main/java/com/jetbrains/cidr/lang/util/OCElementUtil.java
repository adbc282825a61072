// Stand-in for the C/C++ language engine's PSI helpers: an element's type and its text as written.
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public final class OCElementUtil {
  private OCElementUtil() { }

  public static IElementType getElementType(PsiElement element) {
    return element == null || element.getNode() == null ? null : element.getNode().getElementType();
  }

  /** The element's text as the file has it (macro calls unexpanded). */
  public static String getTextWithMacros(PsiElement element) { return element.getText(); }
}
