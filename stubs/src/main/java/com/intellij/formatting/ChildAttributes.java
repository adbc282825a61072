// Stand-in for the platform formatter's ChildAttributes: the indent and alignment of a child added to a block.
package com.intellij.formatting;

public class ChildAttributes {
  private final Indent myChildIndent;
  private final Alignment myAlignment;

  public ChildAttributes(Indent childIndent, Alignment alignment) {
    myChildIndent = childIndent;
    myAlignment = alignment;
  }

  public Alignment getAlignment() { return myAlignment; }
}
