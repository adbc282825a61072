// Stand-in for the platform's formatter Block: one block of a formatting model (the members called here only).
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
  default TextRange getTextRange() { return TextRange.EMPTY_RANGE; }

  default List<Block> getSubBlocks() { return List.of(); }

  default Wrap getWrap() { return null; }

  default Indent getIndent() { return null; }

  default Alignment getAlignment() { return null; }

  /** The spacing between two neighbouring children; null leaves it as it is. */
  default Spacing getSpacing(Block child1, Block child2) { return null; }

  default ChildAttributes getChildAttributes(int newChildIndex) { return new ChildAttributes(null, null); }

  default boolean isIncomplete() { return false; }

  default boolean isLeaf() { return getSubBlocks().isEmpty(); }

  default String getDebugName() { return getClass().getSimpleName(); }
}
