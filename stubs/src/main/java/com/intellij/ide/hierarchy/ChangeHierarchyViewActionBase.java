// Stand-in for the platform's ChangeHierarchyViewActionBase: a hierarchy browser's toolbar action for one of its views,
// enabled where the event's context has a browser of the action's kind.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;

import javax.swing.Icon;

public abstract class ChangeHierarchyViewActionBase extends AnAction {
  protected ChangeHierarchyViewActionBase(String text, String description, Icon icon) { super(text, description, icon); }

  protected abstract HierarchyBrowserBaseEx getHierarchyBrowser(DataContext context);

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(getHierarchyBrowser(e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) { }
}
