// Stand-in for the platform's JBLoadingPanel: a panel that shows "Loading..." over its content while it loads.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JBLoadingPanel extends JPanel {
  private final JPanel myContent;
  private final JLabel myLoading = new JLabel("Loading...");

  public JBLoadingPanel(LayoutManager manager, Disposable parent) { this(manager, parent, 0); }

  /**
   * The delay and parent are ignored; the platform waits startDelayMs before showing its loading
   * indicator.
   */
  public JBLoadingPanel(LayoutManager manager, Disposable parent, int startDelayMs) {
    super(new BorderLayout());
    myContent = new JPanel(manager);
    super.addImpl(myContent, BorderLayout.CENTER, -1);
    super.addImpl(myLoading, BorderLayout.NORTH, -1);
    myLoading.setVisible(false);
  }

  @Override protected void addImpl(Component comp, Object constraints, int index) { myContent.add(comp, constraints, index); }

  public void startLoading() { myLoading.setVisible(true); }

  public void stopLoading() { myLoading.setVisible(false); }

  public boolean isLoading() { return myLoading.isVisible(); }
}
