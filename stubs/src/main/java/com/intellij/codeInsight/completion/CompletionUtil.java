// Stand-in for the platform's CompletionUtil: the original of an element of the file copy that completion parses; this
// host completes in the file itself, so an element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public final class CompletionUtil {
  private CompletionUtil() { }

  public static <T extends PsiElement> T getOriginalElement(T element) { return element; }

  public static <T extends PsiElement> T getOriginalOrSelf(T element) { return element; }
}
