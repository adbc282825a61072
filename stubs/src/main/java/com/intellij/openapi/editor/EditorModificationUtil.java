// Stand-in for the platform's editor modification helpers: scrolling an editor to its caret.
package com.intellij.openapi.editor;

public final class EditorModificationUtil {
  private EditorModificationUtil() { }

  public static void scrollToCaret(Editor editor) {
    editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
  }
}
