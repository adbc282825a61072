// Stand-in for the platform's per-editor settings.
package com.intellij.openapi.editor;

public interface EditorSettings {
  /** Whether the caret may stand past a line's end. */
  boolean isVirtualSpace();

  void setVirtualSpace(boolean value);
}
