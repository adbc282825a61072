// Stand-in for the platform's SimpleToolWindowPanel: a tool window panel with a toolbar beside its content.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class SimpleToolWindowPanel extends JPanel {
  private final boolean myVertical;
  private JComponent myContent;
  private JComponent myToolbar;

  /**
   * The borderless flag is ignored in this stub.
   */
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
    super(new BorderLayout());
    myVertical = vertical;
  }

  public void setContent(JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    add(content, BorderLayout.CENTER);
  }

  public JComponent getContent() { return myContent; }

  public void setToolbar(JComponent toolbar) {
    if (myToolbar != null) remove(myToolbar);
    myToolbar = toolbar;
    if (toolbar != null) add(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST);
  }

  public JComponent getToolbar() { return myToolbar; }
}
