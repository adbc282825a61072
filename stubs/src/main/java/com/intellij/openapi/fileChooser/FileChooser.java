// Stand-in for the platform's FileChooser: with a display, a Swing file chooser; headless, the file that the system
// property idea.file.chooser.answer names is chosen (else nothing).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JFileChooser;
import java.awt.GraphicsEnvironment;
import java.util.function.Consumer;

public final class FileChooser {
  private FileChooser() { }

  /** Chooses files (one here) and gives them to the callback. */
  public static void chooseFiles(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect,
                                 Consumer<? super java.util.List<VirtualFile>> callback) {
    // Only one file is ever chosen here, even when the descriptor allows several, unlike the
    // platform's chooser.
    chooseFile(descriptor, project, toSelect, file -> callback.accept(java.util.List.of(file)));
  }

  public static void chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<? super VirtualFile> callback) {
    System.out.println("[host] choose file: " + descriptor.getTitle());
    if (GraphicsEnvironment.isHeadless()) {
      String answer = System.getProperty("idea.file.chooser.answer");
      VirtualFile file = answer == null ? null : LocalFileSystem.getInstance().findFileByIoFile(new java.io.File(answer));
      if (descriptor.isFileSelectable(file)) callback.accept(file);
      return;
    }
    JFileChooser chooser = new JFileChooser(toSelect == null ? null : new java.io.File(toSelect.getPath()));
    chooser.setFileSelectionMode(descriptor.isChooseFolders()
                                 ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY
                                 : JFileChooser.FILES_ONLY);
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
      if (file != null) callback.accept(file);
    }
  }
}
