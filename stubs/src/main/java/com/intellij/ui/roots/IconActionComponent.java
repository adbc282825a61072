// Stand-in for the platform's IconActionComponent: a clickable icon that runs an action.
package com.intellij.ui.roots;

import javax.swing.Icon;
import javax.swing.JLabel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class IconActionComponent extends JLabel {
  private final Runnable myAction;

  /**
   * Ignores rolloverIcon, which the platform's component shows on mouse hover.
   */
  public IconActionComponent(Icon icon, Icon rolloverIcon, String tooltipText, Runnable action) {
    super(icon);
    myAction = action;
    setToolTipText(tooltipText);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { action.run(); }
    });
  }

  public void doClick() { myAction.run(); }
}
