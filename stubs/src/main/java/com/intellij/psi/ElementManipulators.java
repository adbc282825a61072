// Stand-in for the platform's ElementManipulators: the manipulator registered for an element's class, as
// <lang.elementManipulator forClass="..." implementationClass="..."/> in the plug-in descriptors.
package com.intellij.psi;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ElementManipulators {
  private static final Map<Descriptors.Entry, Object> INSTANCES = new ConcurrentHashMap<>();

  private ElementManipulators() { }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault("com.intellij.lang.elementManipulator", List.of())) {
      if (Instances.load(e.attr("forClass")).isInstance(element)) {
        return (ElementManipulator<T>)INSTANCES.computeIfAbsent(e, entry -> Instances.create(Instances.load(entry.implementation())));
      }
    }
    return null;
  }

  /** The value part of the element's text: its manipulator's range, else the whole text. */
  public static <T extends PsiElement> TextRange getValueTextRange(T element) {
    ElementManipulator<T> manipulator = getManipulator(element);
    return manipulator == null ? new TextRange(0, element.getTextLength()) : manipulator.getRangeInElement(element);
  }

  public static <T extends PsiElement> T handleContentChange(T element, String newContent) {
    ElementManipulator<T> manipulator = getManipulator(element);
    if (manipulator == null) throw new IncorrectOperationException("No element manipulator for " + element.getClass().getName());
    return manipulator.handleContentChange(element, newContent);
  }
}
