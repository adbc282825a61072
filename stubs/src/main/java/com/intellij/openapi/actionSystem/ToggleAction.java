// Stand-in for the platform's ToggleAction: an action with an on/off state that performing it flips.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class ToggleAction extends AnAction {
  protected ToggleAction() { }

  protected ToggleAction(String text) { super(text); }

  protected ToggleAction(Supplier<String> text, Supplier<String> description, Icon icon) { super(text, description, icon); }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(AnActionEvent e) { setSelected(e, !isSelected(e)); }
}
