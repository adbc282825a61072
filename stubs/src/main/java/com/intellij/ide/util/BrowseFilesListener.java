// Stand-in for the platform's BrowseFilesListener: a browse button that puts the chosen file's path into a text field.
package com.intellij.ide.util;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JTextField;

public class BrowseFilesListener implements ActionListener {
  private final JTextField textField;
  private final FileChooserDescriptor descriptor;

  public BrowseFilesListener(JTextField textField, FileChooserDescriptor descriptor) {
    this.textField = textField;
    this.descriptor = descriptor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    FileChooser.chooseFile(descriptor, null, null, file -> textField.setText(file.getPath()));
  }
}
