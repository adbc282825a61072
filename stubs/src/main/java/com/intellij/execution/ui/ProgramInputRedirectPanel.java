// Stand-in for the platform's ProgramInputRedirectPanel: a box "Redirect input from" and the file to read.
package com.intellij.execution.ui;

import com.intellij.execution.InputRedirectAware;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * reset shows the flag and path, null as empty; applyTo stores them back, trimmed, a blank path as
 * null.
 */
public class ProgramInputRedirectPanel extends JPanel {
  private final JCheckBox myCheckBox = new JCheckBox("Redirect input from:");
  private final TextFieldWithBrowseButton myInputFile = new TextFieldWithBrowseButton();

  public ProgramInputRedirectPanel() {
    super(new BorderLayout());
    add(myCheckBox, BorderLayout.WEST);
    add(myInputFile, BorderLayout.CENTER);
  }

  public void reset(InputRedirectAware configuration) {
    InputRedirectAware.InputRedirectOptions options = configuration.getInputRedirectOptions();
    myCheckBox.setSelected(options.isRedirectInput());
    String path = options.getRedirectInputPath();
    myInputFile.setText(path == null ? "" : path);
  }

  public void applyTo(InputRedirectAware configuration) {
    InputRedirectAware.InputRedirectOptions options = configuration.getInputRedirectOptions();
    options.setRedirectInput(myCheckBox.isSelected());
    String path = myInputFile.getText().trim();
    options.setRedirectInputPath(path.isEmpty() ? null : path);
  }
}
