// Stand-in for the platform's LazyParseableElement: a node whose text is kept as it was lexed and whose children are
// parsed from that text (the stand-in's tree builder gives it its children as for any inner node; a collapsed one of a
// lazily parsed type is parsed by its type on first use).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public class LazyParseableElement extends CompositeElement {
  private final CharSequence myBuffer;
  private boolean myParsed;

  public LazyParseableElement(IElementType type, CharSequence buffer) {
    super(type);
    myBuffer = buffer;
  }

  /** The text the node was made from; its own text once it is placed in a tree. */
  public CharSequence getChars() { return myBuffer != null ? myBuffer : getText(); }

  @Override public <T extends PsiElementBase> T add(T child) {
    myParsed = true;
    return super.add(child);
  }

  /** A node with text and no children yet is parsed by its type; the nodes parsed are placed at its offset. */
  private void ensureParsed() {
    if (myParsed || getTextLength() == 0 || !(getElementType() instanceof ILazyParseableElementType)) return;
    myParsed = true;
    for (ASTNode child = ((ILazyParseableElementType)getElementType()).parseContents(this); child != null; ) {
      ASTNode next = child.getTreeNext();
      add((PsiElementBase)child).shift(getStartOffset());
      child = next;
    }
  }

  @Override public PsiElement[] getChildren() { ensureParsed(); return super.getChildren(); }
  @Override public PsiElement getFirstChild() { ensureParsed(); return super.getFirstChild(); }
  @Override public ASTNode getFirstChildNode() { ensureParsed(); return super.getFirstChildNode(); }
}
