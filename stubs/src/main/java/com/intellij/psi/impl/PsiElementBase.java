// Stand-in for the platform's PsiElementBase: a node with a type, a text offset in its file, a parent and children
// (the stand-in's trees are built whole by their file).
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public abstract class PsiElementBase extends UserDataHolderBase implements ASTNode, NavigatablePsiElement {
  private final IElementType type;
  private int offset;
  private String text;
  private PsiElementBase parent;
  private final List<PsiElementBase> children = new ArrayList<>();

  protected PsiElementBase(IElementType type, int offset, String text) {
    this.type = type;
    this.offset = offset;
    this.text = text;
  }

  /** A node whose place in its file's text is set later, by the builder that puts it in a tree. */
  protected PsiElementBase(IElementType type) { this(type, 0, ""); }

  /** An element of no file's tree (one that stands for something else, e.g. the backend's), with no type of its own. */
  protected PsiElementBase() { this(null); }

  /** Sets the node's offset in its file and its text; the tree builder calls it once the node's extent is known. */
  public void place(int offset, String text) {
    this.offset = offset;
    this.text = text;
  }

  /** Moves the node and the nodes under it by [delta] in the file's text (a tree parsed from a node's own text). */
  public void shift(int delta) {
    offset += delta;
    for (PsiElementBase child : children) child.shift(delta);
  }

  /** Appends a child; the file builds its tree with this. */
  public <T extends PsiElementBase> T add(T child) {
    PsiElementBase c = child;
    c.parent = this;
    children.add(c);
    return child;
  }

  @Override public IElementType getElementType() { return type; }
  @Override public ASTNode getNode() { return this; }
  @Override public PsiElement getPsi() { return this; }
  @Override public int getStartOffset() { return offset; }
  @Override public int getTextLength() { return text.length(); }
  @Override public int getStartOffsetInParent() { return NavigatablePsiElement.super.getStartOffsetInParent(); }
  @Override public ASTNode getFirstChildNode() { return children.isEmpty() ? null : children.get(0); }
  /** The first child of the type; null if none. A node is its own PSI element here, so callers may take either. */
  @Override public PsiElementBase findChildByType(IElementType type) { return (PsiElementBase)ASTNode.super.findChildByType(type); }
  @Override public PsiElementBase findChildByType(TokenSet types) { return (PsiElementBase)ASTNode.super.findChildByType(types); }
  @Override public ASTNode getTreeNext() { return (ASTNode)getNextSibling(); }
  @Override public ASTNode getTreePrev() { return (ASTNode)getPrevSibling(); }
  @Override public ASTNode getTreeParent() { return parent; }
  @Override public String getText() { return text; }
  public char[] textToCharArray() { return getText().toCharArray(); }
  /** No name, no presentation and nowhere to go, unless the element says otherwise. */
  public String getName() { return null; }
  @Override public com.intellij.navigation.ItemPresentation getPresentation() { return null; }
  @Override public void navigate(boolean requestFocus) { }
  @Override public boolean textContains(char c) { return text.indexOf(c) >= 0; }
  @Override public TextRange getTextRange() { return new TextRange(offset, offset + text.length()); }
  @Override public PsiElement getParent() { return parent; }
  @Override public PsiElement[] getChildren() { return children.toArray(PsiElement.EMPTY_ARRAY); }
  @Override public PsiElement getFirstChild() { return children.isEmpty() ? null : children.get(0); }
  @Override public Project getProject() { return getContainingFile().getProject(); }

  @Override public PsiFile getContainingFile() {
    PsiElement e = this;
    while (e != null && !(e instanceof PsiFile)) e = e.getParent();
    return (PsiFile)e;
  }

  @Override public PsiElement getPrevSibling() { return sibling(-1); }
  @Override public PsiElement getNextSibling() { return sibling(1); }

  private PsiElement sibling(int delta) {
    if (parent == null) return null;
    int i = parent.children.indexOf(this) + delta;
    return i >= 0 && i < parent.children.size() ? parent.children.get(i) : null;
  }

  @Override public String toString() { return getClass().getSimpleName() + "(" + type + ")"; }
}
