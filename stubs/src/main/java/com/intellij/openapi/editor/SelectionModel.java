// Stand-in for the platform's SelectionModel: the selected range of the caret.
package com.intellij.openapi.editor;

public interface SelectionModel {
  boolean hasSelection();

  /** [listener] hears of the selection's changes until [parentDisposable] ends. */
  void addSelectionListener(com.intellij.openapi.editor.event.SelectionListener listener, com.intellij.openapi.Disposable parentDisposable);

  int getSelectionStart();

  int getSelectionEnd();

  String getSelectedText();

  void setSelection(int startOffset, int endOffset);

  void removeSelection();
  /** Removes the selection of every caret (here the one). */
  default void removeSelection(boolean allCarets) { removeSelection(); }
}
