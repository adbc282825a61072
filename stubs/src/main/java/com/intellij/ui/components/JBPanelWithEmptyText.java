// Stand-in for the platform's JBPanelWithEmptyText: a panel that shows a text while it holds nothing.
package com.intellij.ui.components;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class JBPanelWithEmptyText extends JPanel {
  private final JLabel myEmptyText = new JLabel("", JLabel.CENTER);

  public JBPanelWithEmptyText() {
    super(new BorderLayout());
    // Its label stays shown after components are added; the platform paints it only while empty.
    add(myEmptyText, BorderLayout.CENTER);
  }

  public JBPanelWithEmptyText withEmptyText(String text) {
    myEmptyText.setText(text);
    return this;
  }

  public String getEmptyTextString() { return myEmptyText.getText(); }

  private final com.intellij.util.ui.StatusText myStatusText = new com.intellij.util.ui.StatusText() {
    @Override protected void changed() { myEmptyText.setText((getText() + " " + getSecondaryText()).trim()); }
  };

  public com.intellij.util.ui.StatusText getEmptyText() { return myStatusText; }
}
