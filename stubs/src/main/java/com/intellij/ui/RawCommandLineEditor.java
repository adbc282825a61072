// Stand-in for the platform's RawCommandLineEditor: a text field for command-line arguments.
package com.intellij.ui;

import com.intellij.ui.components.fields.ExtendableTextField;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RawCommandLineEditor extends JPanel {
  /**
   * A plain field with no button that opens a multi-line editor, unlike the platform's.
   */
  private final ExtendableTextField myField = new ExtendableTextField();

  public RawCommandLineEditor() {
    super(new BorderLayout());
    add(myField, BorderLayout.CENTER);
  }

  public JTextField getTextField() { return myField; }

  public ExtendableTextField getEditorField() { return myField; }

  public String getText() { return myField.getText(); }

  public void setText(String text) { myField.setText(text); }
}
