// Stand-in for the platform's ActionGroup: an action holding child actions.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class ActionGroup extends AnAction {
  private boolean popup;

  protected ActionGroup() { }

  protected ActionGroup(String text, boolean popup) { super(text); this.popup = popup; }

  protected ActionGroup(Supplier<String> text, boolean popup) { super(text); this.popup = popup; }

  protected ActionGroup(String text, String description, Icon icon) { super(text, description, icon); }

  public boolean isPopup() { return popup; }

  public void setPopup(boolean popup) { this.popup = popup; }

  public abstract AnAction[] getChildren(AnActionEvent e);

  @Override public void actionPerformed(AnActionEvent e) { }
}
