// Stand-in for the C/C++ language engine's PSI helpers: an element's type and its text as written.
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public final class OCElementUtil {
  private OCElementUtil() { }

  public static IElementType getElementType(PsiElement element) {
    return element == null || element.getNode() == null ? null : element.getNode().getElementType();
  }

  /** Adds every element under the given one, depth first, to the list. */
  public static void fillChildrenRecursive(PsiElement element, java.util.List<? super PsiElement> result) {
    for (PsiElement child : element.getChildren()) {
      result.add(child);
      fillChildrenRecursive(child, result);
    }
  }

  /** The macro call the element comes from, or null. */
  public static com.jetbrains.cidr.lang.psi.OCMacroCall getElementMacroCall(com.jetbrains.cidr.lang.psi.OCElement element) {
    for (PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      if (e instanceof com.jetbrains.cidr.lang.psi.OCMacroCall) return (com.jetbrains.cidr.lang.psi.OCMacroCall)e;
    }
    return null;
  }

  /** The element's text as the file has it (macro calls unexpanded). */
  public static String getTextWithMacros(PsiElement element) { return element.getText(); }
}
