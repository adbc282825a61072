// Stand-in for the platform's SyntaxTreeBuilder: the markers (productions) a builder holds, as a parser looks back at them.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface SyntaxTreeBuilder {
  /** The markers set so far, in the order they start. */
  List<? extends Production> getProductions();

  interface Production extends LighterASTNode {
    /** The type the marker was done with; null while it is open. */
    @Override IElementType getTokenType();

    int getStartIndex();

    int getEndIndex();
  }
}
