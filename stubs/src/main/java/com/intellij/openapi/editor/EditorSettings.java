// Stand-in for the platform's per-editor settings.
package com.intellij.openapi.editor;

public interface EditorSettings {
  /** Whether the caret may stand past a line's end. */
  boolean isVirtualSpace();

  void setVirtualSpace(boolean value);

  // What the gutter and the margins show: the plain editor draws neither, so these change nothing it shows.
  default void setLineNumbersShown(boolean value) { }

  default void setFoldingOutlineShown(boolean value) { }

  default void setLineMarkerAreaShown(boolean value) { }

  default void setGutterIconsShown(boolean value) { }

  default void setAdditionalColumnsCount(int value) { }

  default void setAdditionalLinesCount(int value) { }

  default void setLeadingWhitespaceShown(boolean value) { }

  // The plain editor draws no gutter, margins, guides, whitespace, caret row or soft wraps: each reads as not shown.
  default boolean isLineNumbersShown() { return false; }

  default boolean isFoldingOutlineShown() { return false; }

  default boolean isLineMarkerAreaShown() { return false; }

  default boolean isGutterIconsShown() { return false; }

  default int getAdditionalColumnsCount() { return 0; }

  default int getAdditionalLinesCount() { return 0; }

  default boolean isBlinkCaret() { return false; }

  default void setBlinkCaret(boolean value) { }

  default boolean isCaretRowShown() { return false; }

  default void setCaretRowShown(boolean value) { }

  default boolean isRightMarginShown() { return false; }

  default void setRightMarginShown(boolean value) { }

  default boolean isWhitespacesShown() { return false; }

  default void setWhitespacesShown(boolean value) { }

  default boolean isIndentGuidesShown() { return false; }

  default void setIndentGuidesShown(boolean value) { }

  default boolean isUseSoftWraps() { return false; }

  default void setUseSoftWraps(boolean value) { }

  default java.util.List<Integer> getSoftMargins() { return java.util.List.of(); }

  default void setSoftMargins(java.util.List<Integer> value) { }
}
