// Stand-in for the platform's JBSplitter: a plain panel.
package com.intellij.ui;

import javax.swing.JPanel;

public class JBSplitter extends JPanel {
  public JBSplitter() { }
}
