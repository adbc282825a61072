// Stand-in for the platform's TitledSeparator: a title label over a horizontal line.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import java.awt.BorderLayout;

public class TitledSeparator extends JPanel {
  private final JLabel myLabel;

  public TitledSeparator(String text) {
    super(new BorderLayout());
    myLabel = new JLabel(text);
    add(myLabel, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
  }

  public String getText() { return myLabel.getText(); }
}
