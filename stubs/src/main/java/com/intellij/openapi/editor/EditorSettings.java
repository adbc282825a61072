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
}
