// Stand-in for the platform's OpenFileDescriptor: a file (and offset) to open in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project project;
  private final VirtualFile file;

  private final int offset;

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, -1);
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    this.project = project;
    this.file = file;
    this.offset = offset;
  }

  /** The offset to put the caret at; -1 for none. */
  public int getOffset() { return offset; }

  public VirtualFile getFile() { return file; }

  public void navigateInEditor(Project project, boolean requestFocus) {
    FileEditorManager.getInstance(project).openFile(file, requestFocus);
  }
}
