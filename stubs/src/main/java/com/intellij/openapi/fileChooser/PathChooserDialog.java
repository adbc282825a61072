// Stand-in for the platform's path chooser dialog: chooses through the host's FileChooser and hands the choice to a
// callback.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.function.Consumer;

public final class PathChooserDialog {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;

  PathChooserDialog(FileChooserDescriptor descriptor, Project project) { myDescriptor = descriptor; myProject = project; }

  /** Gives the chosen files to the callback; it is not called when the choice is cancelled. */
  public void choose(VirtualFile toSelect, Consumer<? super List<VirtualFile>> callback) {
    FileChooser.chooseFiles(myDescriptor, myProject, toSelect, callback);
  }
}
