// Stand-in for the platform's FileChooserFactory: makes the host's file chooser dialogs.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public final class FileChooserFactory {
  private static final FileChooserFactory INSTANCE = new FileChooserFactory();

  public static FileChooserFactory getInstance() { return INSTANCE; }

  /**
   * The project and parent component are ignored here; the platform's dialog uses the parent as
   * its owner.
   */
  public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return new FileChooserDialog(descriptor);
  }

  public PathChooserDialog createPathChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return new PathChooserDialog(descriptor, project);
  }

  public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) {
    return new FileSaverDialog(descriptor);
  }
}
