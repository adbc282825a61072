// Stand-in for the platform's file chooser dialog: chooses through the host's FileChooser (headless: the file that
// idea.file.chooser.answer names).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class FileChooserDialog {
  private final FileChooserDescriptor myDescriptor;

  FileChooserDialog(FileChooserDescriptor descriptor) { myDescriptor = descriptor; }

  /** The chosen files; none when the choice was cancelled. */
  public VirtualFile[] choose(Project project, VirtualFile... toSelect) {
    List<VirtualFile> chosen = new ArrayList<>();
    FileChooser.chooseFile(myDescriptor, project, toSelect.length == 0 ? null : toSelect[0], chosen::add);
    return chosen.toArray(VirtualFile.EMPTY_ARRAY);
  }
}
