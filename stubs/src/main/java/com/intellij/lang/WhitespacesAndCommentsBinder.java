// Stand-in for the platform's WhitespacesAndCommentsBinder: decides how many of the whitespace and comment tokens at a
// marker's edge the marker takes in.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  /** Where among [tokens] (the whitespace and comments before, at a start edge, or after, at an end edge) the edge goes. */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);

  /** Whether the binder also applies to the edges of the nested markers that share this edge. */
  default boolean isRecursive() { return this instanceof RecursiveBinder; }

  /** Whether the binder also applies to the edges of the nested markers that share this edge. */
  interface RecursiveBinder extends WhitespacesAndCommentsBinder {
  }
}
