// Stand-in for the platform's DebugUtil: a PSI tree as indented text, an element a line with its children below.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;

public final class DebugUtil {
  private DebugUtil() { }

  public static String psiToString(PsiElement element, boolean skipWhitespaces) {
    StringBuilder b = new StringBuilder();
    append(b, element, 0, skipWhitespaces);
    return b.toString();
  }

  private static void append(StringBuilder b, PsiElement e, int depth, boolean skipWhitespaces) {
    if (skipWhitespaces && e instanceof com.intellij.psi.PsiWhiteSpace) return;
    b.append("  ".repeat(depth)).append(e).append('\n');
    for (PsiElement child : e.getChildren()) append(b, child, depth + 1, skipWhitespaces);
  }
}
