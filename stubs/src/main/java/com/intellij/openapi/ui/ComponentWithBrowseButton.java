// Stand-in for the platform's ComponentWithBrowseButton: a component with a "..." button beside it.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel implements com.intellij.openapi.Disposable {
  private final Comp myComponent;
  /**
   * A plain JButton labelled "..." here, while the platform's component uses a FixedSizeButton
   * beside the child component.
   */
  private final JButton myBrowseButton = new JButton("...");

  public ComponentWithBrowseButton(Comp component, ActionListener browseActionListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myBrowseButton, BorderLayout.EAST);
    if (browseActionListener != null) myBrowseButton.addActionListener(browseActionListener);
  }

  public final Comp getChildComponent() { return myComponent; }

  public JButton getButton() { return myBrowseButton; }

  public void addActionListener(java.awt.event.ActionListener listener) { myBrowseButton.addActionListener(listener); }

  /** The listener runs when the "..." button is pressed (it picks the folder). */
  public void addBrowseFolderListener(java.awt.event.ActionListener listener) { myBrowseButton.addActionListener(listener); }

  @Override public void dispose() { }
}
