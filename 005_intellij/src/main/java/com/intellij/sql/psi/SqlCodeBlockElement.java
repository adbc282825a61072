package com.intellij.sql.psi;

/**
 * A block of procedural code kept in its own lazily parsed node, as a routine's body in a string.
 */
public interface SqlCodeBlockElement extends SqlElement {
  /**
   * The element type of such a block's node.
   */
  interface SqlCodeBlockElementType {
  }
}
