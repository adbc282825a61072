// Stand-in for the platform's CompletionUtil: the original of an element of the file copy that completion parses; this
// host completes in the file itself, so an element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public final class CompletionUtil {
  private CompletionUtil() { }

  public static <T extends PsiElement> T getOriginalElement(T element) { return element; }

  public static <T extends PsiElement> T getOriginalOrSelf(T element) { return element; }

  /** The identifier before [offset] in the document: the characters [idPart] accepts back to the first, which [idStart] must accept. */
  public static String findIdentifierPrefix(com.intellij.openapi.editor.Document document, int offset,
                                            com.intellij.patterns.ElementPattern<Character> idPart,
                                            com.intellij.patterns.ElementPattern<Character> idStart) {
    CharSequence text = document.getCharsSequence();
    int start = offset;
    while (start > 0 && idPart.accepts(text.charAt(start - 1))) start--;
    while (start < offset && !idStart.accepts(text.charAt(start))) start++;
    return text.subSequence(start, offset).toString();
  }
}
