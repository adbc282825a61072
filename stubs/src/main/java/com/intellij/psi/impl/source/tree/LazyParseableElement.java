// Stand-in for the platform's LazyParseableElement: a node whose text is kept as it was lexed and whose children are
// parsed from that text (the stand-in's tree builder gives it its children as for any inner node).
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LazyParseableElement extends CompositeElement {
  private final CharSequence myBuffer;

  public LazyParseableElement(IElementType type, CharSequence buffer) {
    super(type);
    myBuffer = buffer;
  }

  /** The text the node was made from; its own text once it is placed in a tree. */
  public CharSequence getChars() { return myBuffer != null ? myBuffer : getText(); }
}
