// Stand-in for the platform's JBPanel: a Swing panel.
package com.intellij.ui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

@SuppressWarnings("rawtypes")
public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel() { }

  public JBPanel(LayoutManager layout) { super(layout); }
}
