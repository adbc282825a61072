// Stand-in for the platform's PopupHandler: a mouse listener that shows a component's context menu, built from an
// action group, where the platform's popup gesture happens.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(java.awt.Component comp, int x, int y);

  @Override public void mousePressed(MouseEvent e) { if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY()); }

  @Override public void mouseReleased(MouseEvent e) { if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY()); }

  public static PopupHandler installPopupMenu(JComponent component, ActionGroup group, String place) {
    PopupHandler handler = new PopupHandler() {
      @Override public void invokePopup(java.awt.Component comp, int x, int y) {
        JPopupMenu menu = new JPopupMenu(place);
        for (AnAction action : group.getChildren(null)) menu.add(action.getTemplatePresentation().getText());
        menu.show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
