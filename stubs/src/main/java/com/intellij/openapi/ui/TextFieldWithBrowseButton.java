// Stand-in for the platform's TextFieldWithBrowseButton: a text field with a "..." button.
package com.intellij.openapi.ui;

import com.intellij.ui.components.fields.ExtendableTextField;

import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() { this(new ExtendableTextField()); }

  public TextFieldWithBrowseButton(JTextField field) { super(field, null); }

  public JTextField getTextField() { return getChildComponent(); }

  public String getText() { return getTextField().getText(); }

  public void setText(String text) { getTextField().setText(text); }

  public void setEditable(boolean editable) { getTextField().setEditable(editable); }

  /** The button lets the user choose a file the descriptor allows: printed here, as no chooser opens. */
  public void addBrowseFolderListener(com.intellij.openapi.project.Project project, com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor) {
    addActionListener(e -> com.intellij.idea.Host.out.invoke("[chooser] " + descriptor.getTitle()));
  }
}
