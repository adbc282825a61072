// Stand-in for the platform's JBPopupFactory: popups are plain undecorated windows here (list popups: a list).
package com.intellij.openapi.ui.popup;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JWindow;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() { return INSTANCE; }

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
            myWindow.setLocationRelativeTo(component);
            myWindow.setVisible(true);
          }
        };
      }
    };
  }
}
