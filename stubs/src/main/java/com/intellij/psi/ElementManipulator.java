// Stand-in for the platform's ElementManipulator: edits the value part of an element's text (a literal's content).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface ElementManipulator<T extends PsiElement> {
  /** The element with the text in the range replaced by the new content. */
  T handleContentChange(T element, TextRange range, String newContent);

  T handleContentChange(T element, String newContent);

  /** The value part of the element's text. */
  TextRange getRangeInElement(T element);
}
