// Stand-in for the platform's CompositeAppearance: a tree node's text, built of pieces each with its own attributes;
// two appearances are equal when the texts of their pieces are.
package com.intellij.openapi.roots.ui.util;

import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CompositeAppearance {
  private final List<Object[]> myPieces = new ArrayList<>();

  /** Where text is added: after the pieces already there. */
  public DequeEnd getEnding() { return new DequeEnd(); }

  public String getText() { return myPieces.stream().map(p -> (String)p[0]).collect(Collectors.joining()); }

  @Override public boolean equals(Object o) {
    if (!(o instanceof CompositeAppearance other) || other.myPieces.size() != myPieces.size()) return false;
    for (int i = 0; i < myPieces.size(); i++) {
      if (!Objects.equals(myPieces.get(i)[0], other.myPieces.get(i)[0])) return false;
    }
    return true;
  }

  @Override public int hashCode() { return getText().hashCode(); }

  @Override public String toString() { return getText(); }

  public class DequeEnd {
    public void addText(String text) { addText(text, SimpleTextAttributes.REGULAR_ATTRIBUTES); }

    public void addText(String text, SimpleTextAttributes attributes) { if (text != null) myPieces.add(new Object[]{text, attributes}); }

    public void addText(String text, TextAttributes attributes) { addText(text, SimpleTextAttributes.fromTextAttributes(attributes)); }
  }
}
