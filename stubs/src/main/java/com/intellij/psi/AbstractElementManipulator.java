// Stand-in for the platform's AbstractElementManipulator: a manipulator whose whole-content change replaces its range.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class AbstractElementManipulator<T extends PsiElement> implements ElementManipulator<T> {
  @Override
  public T handleContentChange(T element, String newContent) {
    return handleContentChange(element, getRangeInElement(element), newContent);
  }

  @Override
  public TextRange getRangeInElement(T element) { return new TextRange(0, element.getTextLength()); }
}
