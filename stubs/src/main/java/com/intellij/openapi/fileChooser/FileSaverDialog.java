// Stand-in for the platform's file saver dialog: with a display, Swing's save dialog; headless, the file that
// idea.file.chooser.answer names (else nothing).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;

import javax.swing.JFileChooser;
import java.awt.GraphicsEnvironment;
import java.io.File;

public final class FileSaverDialog {
  private final FileSaverDescriptor myDescriptor;

  FileSaverDialog(FileSaverDescriptor descriptor) { myDescriptor = descriptor; }

  /** The file to save to, or null when the dialog is cancelled. */
  public VirtualFileWrapper save(VirtualFile baseDir, String filename) {
    System.out.println("[host] save file: " + myDescriptor.getTitle() + " (" + filename + ")");
    if (GraphicsEnvironment.isHeadless()) {
      String answer = System.getProperty("idea.file.chooser.answer");
      return answer == null ? null : new VirtualFileWrapper(new File(answer));
    }
    JFileChooser chooser = new JFileChooser(baseDir == null ? null : new File(baseDir.getPath()));
    if (filename != null) chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), filename));
    return chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION ? new VirtualFileWrapper(chooser.getSelectedFile()) : null;
  }
}
