// Stand-in for the platform's PresentableNodeDescriptor: here only its ColoredFragment, one run of a node's text in its attributes.
package com.intellij.ide.util.treeView;

import com.intellij.ui.SimpleTextAttributes;

public abstract class PresentableNodeDescriptor<E> {
  public static class ColoredFragment {
    private final String myText;
    private final SimpleTextAttributes myAttributes;

    public ColoredFragment(String text, SimpleTextAttributes attributes) {
      myText = text;
      myAttributes = attributes;
    }

    public String getText() { return myText; }

    public SimpleTextAttributes getAttributes() { return myAttributes; }

    @Override
    public String toString() { return myText; }
  }
}
