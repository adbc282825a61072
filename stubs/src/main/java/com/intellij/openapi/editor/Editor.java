// Stand-in for the platform's Editor: a document with a caret, a selection and settings.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  Project getProject();

  /** The file of the document, if it has one. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(getDocument());
  }

  CaretModel getCaretModel();

  default FoldingModel getFoldingModel() { throw new UnsupportedOperationException("no folding in " + getClass().getName()); }

  default ScrollingModel getScrollingModel() { throw new UnsupportedOperationException("no scrolling in " + getClass().getName()); }

  SelectionModel getSelectionModel();

  EditorSettings getSettings();

  JComponent getContentComponent();

  LogicalPosition offsetToLogicalPosition(int offset);

  int logicalPositionToOffset(LogicalPosition position);
}
