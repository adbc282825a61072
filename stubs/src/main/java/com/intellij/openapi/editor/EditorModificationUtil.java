// Stand-in for the platform's editor modification helpers: typing a string at an editor's caret, scrolling to its caret.
package com.intellij.openapi.editor;

public final class EditorModificationUtil {
  private EditorModificationUtil() { }

  /** Types [s] at the caret, in place of the selection, and moves the caret after it (or not); scrolls to it if asked. */
  public static void insertStringAtCaret(Editor editor, String s, boolean toProcessOverwriteMode, boolean toMoveCaret) {
    SelectionModel selection = editor.getSelectionModel();
    int start = selection.hasSelection() ? selection.getSelectionStart() : editor.getCaretModel().getOffset();
    int end = selection.hasSelection() ? selection.getSelectionEnd() : start;
    editor.getDocument().replaceString(start, end, s);
    selection.removeSelection();
    if (toMoveCaret) editor.getCaretModel().moveToOffset(start + s.length());
  }

  public static void scrollToCaret(Editor editor) {
    editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
  }
}
