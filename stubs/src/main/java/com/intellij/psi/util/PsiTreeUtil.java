// Stand-in for the platform's PsiTreeUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class PsiTreeUtil {
  @SafeVarargs
  public static PsiElement skipSiblingsBackward(PsiElement element, Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (!isInstance(e, elementClasses)) return e;
    }
    return null;
  }

  private static boolean isInstance(PsiElement e, Class<? extends PsiElement>[] classes) {
    for (Class<? extends PsiElement> c : classes) if (c.isInstance(e)) return true;
    return false;
  }
}
