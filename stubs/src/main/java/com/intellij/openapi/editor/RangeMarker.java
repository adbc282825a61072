// Stand-in for the platform's RangeMarker: a range of a document that follows its edits.
package com.intellij.openapi.editor;

public interface RangeMarker extends com.intellij.openapi.util.Segment {
  Document getDocument();

  int getStartOffset();

  int getEndOffset();

  default com.intellij.openapi.util.TextRange getTextRange() { return new com.intellij.openapi.util.TextRange(getStartOffset(), getEndOffset()); }

  boolean isGreedyToLeft();

  boolean isGreedyToRight();

  /** False once an edit removed the whole range; a marker that follows no edits stays valid. */
  default boolean isValid() { return true; }
}
