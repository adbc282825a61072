// Stand-in for the platform's UndoManager of a project: the host keeps no undo history (UndoUtil), so no undo or redo
// is ever in progress; it is made with the project, as the platform's is.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

public class UndoManager {
  public static UndoManager getInstance(Project project) { return project.getService(UndoManager.class); }

  public boolean isUndoOrRedoInProgress() { return false; }
}
