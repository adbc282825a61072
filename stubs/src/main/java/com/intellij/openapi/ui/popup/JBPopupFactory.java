// Stand-in for the platform's JBPopupFactory: popups are plain undecorated windows here (list popups: a list).
package com.intellij.openapi.ui.popup;

import com.intellij.idea.Host;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() { return INSTANCE; }

  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }

  /** A menu of the group's actions; choosing one performs it in the data context. Printed when it opens. */
  public JBPopup createActionGroupPopup(String title, ActionGroup group, DataContext dataContext,
                                        ActionSelectionAid selectionAid, boolean showDisabledActions) {
    // In this stub selectionAid and showDisabledActions are ignored and every child action gets an
    // item, while the platform applies both to the popup.
    JPopupMenu menu = new JPopupMenu(title);
    StringBuilder texts = new StringBuilder("[popup]");
    for (AnAction action : group.getChildren(null)) {
      JMenuItem item = new JMenuItem(action.getTemplatePresentation().getText());
      item.addActionListener(e -> action.actionPerformed(AnActionEvent.createEvent(action, dataContext, null, "popup", null, null)));
      menu.add(item);
      texts.append(" [").append(item.getText()).append("]");
    }
    return new JBPopup() {
      @Override public void cancel() { menu.setVisible(false); }
      @Override public boolean isVisible() { return menu.isVisible(); }
      @Override public void setSize(Dimension size) { menu.setPopupSize(size); }
      @Override public void showUnderneathOf(Component component) { open(component, 0, component.getHeight()); }
      @Override public void show(com.intellij.ui.awt.RelativePoint point) { open(point.getComponent(), point.getPoint().x, point.getPoint().y); }

      private void open(Component component, int x, int y) {
        Host.out.invoke(texts.toString());
        if (!GraphicsEnvironment.isHeadless() && component != null) menu.show(component, x, y);
      }
    };
  }

  /** A list of the step's values; a double click chooses the selected ones. */
  public <T> ListPopup createListPopup(MultiSelectionListPopupStep<T> step) {
    javax.swing.JList<String> list = new javax.swing.JList<>(step.getValues().stream().map(step::getTextFor).toArray(String[]::new));
    JBPopup popup = createComponentPopupBuilder(new javax.swing.JScrollPane(list), list).setTitle(step.getTitle()).createPopup();
    list.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override public void mouseClicked(java.awt.event.MouseEvent e) {
        if (e.getClickCount() < 2) return;
        step.onChosen(java.util.Arrays.stream(list.getSelectedIndices()).mapToObj(step.getValues()::get).toList(), true);
        popup.cancel();
      }
    });
    return new ListPopup() {
      @Override public void cancel() { popup.cancel(); }
      @Override public boolean isVisible() { return popup.isVisible(); }
      @Override public void setSize(Dimension size) { popup.setSize(size); }
      @Override public void showUnderneathOf(Component component) { popup.showUnderneathOf(component); }

      @Override public void showCenteredInCurrentWindow(Project project) {
        Host.out.invoke("[popup] " + step.getTitle() + ": " + step.getValues().stream().map(step::getTextFor).toList());
        if (!GraphicsEnvironment.isHeadless()) popup.showUnderneathOf(null);
      }
    };
  }

  public ComponentPopupBuilder createComponentPopupBuilder(JComponent content, JComponent preferableFocusComponent) {
    return new ComponentPopupBuilder() {
      private String myTitle = "";

      @Override public ComponentPopupBuilder setTitle(String title) { myTitle = title; return this; }
      // Every setting but the title is ignored in this stub and only returns the builder; the
      // platform applies each to the popup it creates.
      @Override public ComponentPopupBuilder setFocusable(boolean focusable) { return this; }
      @Override public ComponentPopupBuilder setRequestFocus(boolean requestFocus) { return this; }
      @Override public ComponentPopupBuilder setResizable(boolean resizable) { return this; }
      @Override public ComponentPopupBuilder setMovable(boolean movable) { return this; }
      @Override public ComponentPopupBuilder setCancelKeyEnabled(boolean enabled) { return this; }
      @Override public ComponentPopupBuilder setCancelOnClickOutside(boolean cancel) { return this; }
      @Override public ComponentPopupBuilder setCancelOnOtherWindowOpen(boolean cancel) { return this; }
      @Override public ComponentPopupBuilder setProject(Project project) { return this; }
      @Override public ComponentPopupBuilder setFocusOwners(Component[] focusOwners) { return this; }

      @Override
      public JBPopup createPopup() {
        String title = myTitle;
        return new JBPopup() {
          private JWindow myWindow;
          private Dimension mySize = content.getPreferredSize();

          @Override public void cancel() { if (myWindow != null) myWindow.dispose(); myWindow = null; }
          @Override public boolean isVisible() { return myWindow != null; }
          @Override public void setSize(Dimension size) { mySize = size; }

          @Override
          public void showUnderneathOf(Component component) {
            Host.out.invoke("[popup] " + title);
            if (GraphicsEnvironment.isHeadless()) return;
            myWindow = new JWindow();
            myWindow.getContentPane().add(content);
            myWindow.setSize(mySize);
            // The window is centered on the component here, whereas the platform places the popup
            // below it.
            myWindow.setLocationRelativeTo(component);
            myWindow.setVisible(true);
          }
        };
      }
    };
  }
}
