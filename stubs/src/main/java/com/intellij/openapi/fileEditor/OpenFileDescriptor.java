// Stand-in for the platform's OpenFileDescriptor: a file (and offset) to open in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project project;
  private final VirtualFile file;

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this.project = project;
    this.file = file;
  }

  public VirtualFile getFile() { return file; }

  public void navigateInEditor(Project project, boolean requestFocus) {
    FileEditorManager.getInstance(project).openFile(file, requestFocus);
  }
}
