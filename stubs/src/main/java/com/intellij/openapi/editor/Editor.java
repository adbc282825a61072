// Stand-in for the platform's Editor: a document with a caret, a selection and settings.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  Project getProject();

  CaretModel getCaretModel();

  SelectionModel getSelectionModel();

  EditorSettings getSettings();

  JComponent getContentComponent();

  LogicalPosition offsetToLogicalPosition(int offset);

  int logicalPositionToOffset(LogicalPosition position);
}
