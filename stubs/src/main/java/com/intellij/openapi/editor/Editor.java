// Stand-in for the platform's Editor: a document with a caret, a selection and settings, and user data.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface Editor extends com.intellij.openapi.util.UserDataHolder {
  Document getDocument();

  Project getProject();

  /** The file of the document, if it has one. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(getDocument());
  }

  CaretModel getCaretModel();

  /** Whether the editor has been released. */
  default boolean isDisposed() { return false; }

  default FoldingModel getFoldingModel() { throw new UnsupportedOperationException("no folding in " + getClass().getName()); }

  default com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() { throw new UnsupportedOperationException("no markup in " + getClass().getName()); }

  default ScrollingModel getScrollingModel() { throw new UnsupportedOperationException("no scrolling in " + getClass().getName()); }

  SelectionModel getSelectionModel();

  EditorSettings getSettings();

  JComponent getContentComponent();

  LogicalPosition offsetToLogicalPosition(int offset);

  default JComponent getComponent() { return getContentComponent(); }

  default EditorKind getEditorKind() { return EditorKind.MAIN_EDITOR; }

  /** The height of a line in pixels, from the editor component's font. */
  default int getLineHeight() { return getContentComponent().getFontMetrics(getContentComponent().getFont()).getHeight(); }

  /** The point of the offset in a monospaced layout of the text (column widths and line heights of the font). */
  default java.awt.Point offsetToXY(int offset) {
    LogicalPosition position = offsetToLogicalPosition(offset);
    return new java.awt.Point(position.column * getContentComponent().getFontMetrics(getContentComponent().getFont()).charWidth('m'),
                              position.line * getLineHeight());
  }

  int logicalPositionToOffset(LogicalPosition position);

  /** The visual position of the offset: its logical one, as this editor folds and wraps nothing. */
  default VisualPosition offsetToVisualPosition(int offset) {
    LogicalPosition position = offsetToLogicalPosition(offset);
    return new VisualPosition(position.line, position.column);
  }

  /** The colour scheme the editor shows its text in: the global one. */
  default com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme();
  }
}
