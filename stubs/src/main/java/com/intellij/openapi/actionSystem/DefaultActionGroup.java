// Stand-in for the platform's DefaultActionGroup: a group of actions added to it.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public DefaultActionGroup() { }

  public DefaultActionGroup(AnAction... actions) { this.actions.addAll(List.of(actions)); }

  public DefaultActionGroup(List<? extends AnAction> actions) { this.actions.addAll(actions); }

  public DefaultActionGroup(String name, boolean popup) { super(name, popup); }

  public DefaultActionGroup(Supplier<String> name, boolean popup) { super(name, popup); }

  public final void add(AnAction action) { actions.add(action); }

  public final void addAll(AnAction... list) { actions.addAll(List.of(list)); }

  /**
   * Adds nothing here, whereas the platform adds a Separator child that getChildren and
   * getChildrenCount then include.
   */
  public final void addSeparator() { }

  public final void removeAll() { actions.clear(); }

  public int getChildrenCount() { return actions.size(); }

  public AnAction[] getChildActionsOrStubs() { return actions.toArray(EMPTY_ARRAY); }

  @Override public AnAction[] getChildren(AnActionEvent e) {
    List<AnAction> result = new ArrayList<>(actions);
    String id = ActionManager.getInstance().getId(this);
    if (id != null) result.addAll(ActionManager.getInstance().getRegisteredChildren(id));
    return result.toArray(EMPTY_ARRAY);
  }
}
