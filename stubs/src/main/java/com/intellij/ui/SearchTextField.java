// Stand-in for the platform's SearchTextField: a text field for a search query.
package com.intellij.ui;

import com.intellij.ui.components.JBTextField;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SearchTextField extends JPanel {
  private final JBTextField myEditor = new JBTextField();

  public SearchTextField() {
    super(new BorderLayout());
    add(myEditor, BorderLayout.CENTER);
  }

  public JBTextField getTextEditor() { return myEditor; }

  public String getText() { return myEditor.getText(); }

  public void setText(String text) { myEditor.setText(text); }
}
