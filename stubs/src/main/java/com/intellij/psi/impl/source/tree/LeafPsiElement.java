// Stand-in for the platform's LeafPsiElement: a token of a file.
package com.intellij.psi.impl.source.tree;

import com.intellij.navigation.NavigationItem;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends LeafElement implements NavigationItem {
  public LeafPsiElement(IElementType type, int offset, String text) { super(type, offset, text); }

  /** A token made by a tree builder, which places it. */
  public LeafPsiElement(IElementType type, CharSequence text) { super(type, 0, text.toString()); }

  /** A token has no name. */
  @Override public String getName() { return null; }

  /** Puts the text in the token's place; the tree's other nodes keep theirs. */
  public void replaceWithText(String text) { place(getStartOffset(), text); }
}
