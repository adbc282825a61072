// Stand-in for the platform's FormBuilder: components laid out one under another in a panel.
package com.intellij.util.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormBuilder {
  private final JPanel panel = new JPanel();

  private FormBuilder() { panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS)); }

  public static FormBuilder createFormBuilder() { return new FormBuilder(); }

  public FormBuilder addComponent(JComponent component) { panel.add(component); return this; }

  public JPanel getPanel() { return panel; }
}
