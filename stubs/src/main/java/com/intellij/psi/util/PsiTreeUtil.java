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

  /** The nearest parent of the element (not the element itself) of the class; null when there is none. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  private static boolean isInstance(PsiElement e, Class<? extends PsiElement>[] classes) {
    for (Class<? extends PsiElement> c : classes) if (c.isInstance(e)) return true;
    return false;
  }

  /** The first leaf under the element (the element itself when it has no children). */
  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  /** The leaf before the element in the file, null at the start. */
  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  /** The leaf after the element in the file, null at the end. */
  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null) return null;
    return getDeepestFirst(e.getNextSibling());
  }

  /** The nearest parent of the element of the class (the element itself too unless [strict]); null when there is none. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    for (PsiElement e = element == null ? null : strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }
}
