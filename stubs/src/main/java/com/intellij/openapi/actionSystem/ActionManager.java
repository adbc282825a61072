// Stand-in for the platform's ActionManager: actions and groups registered in the plug-in descriptors, by id.
package com.intellij.openapi.actionSystem;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;

import java.util.*;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();
  private final Map<String, AnAction> actions = new LinkedHashMap<>();

  public static ActionManager getInstance() { return ourInstance; }

  /** A toolbar of the group's actions (a plain panel here, which holds the toolbar as its client property ActionToolbar.class,
   *  where the start's gestures find it; nothing is drawn). */
  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    javax.swing.JPanel component = new javax.swing.JPanel();
    ActionToolbar toolbar = new ActionToolbar() {
      private javax.swing.JComponent target;
      @Override public javax.swing.JComponent getComponent() { return component; }
      @Override public ActionGroup getActionGroup() { return group; }
      @Override public void setTargetComponent(javax.swing.JComponent targetComponent) { target = targetComponent; }
      @Override public javax.swing.JComponent getTargetComponent() { return target; }
    };
    component.putClientProperty(ActionToolbar.class, toolbar);
    return toolbar;
  }

  public synchronized AnAction getAction(String id) {
    AnAction existing = actions.get(id);
    if (existing != null) return existing;
    Descriptors.Entry e = Descriptors.actions.get(id);
    if (e == null) return null;
    String cl = e.attr("class");
    AnAction action = cl != null ? (AnAction)Instances.create(Instances.load(cl))
                                 : new DefaultActionGroup(e.attr("text"), "true".equals(e.attr("popup")));
    if (e.attr("text") != null && action.getTemplatePresentation().getText() == null) action.getTemplatePresentation().setText(e.attr("text"));
    if (e.attr("description") != null && action.getTemplatePresentation().getDescription() == null) action.getTemplatePresentation().setDescription(e.attr("description"));
    actions.put(id, action);
    return action;
  }

  public synchronized String getId(AnAction action) {
    for (Map.Entry<String, AnAction> e : actions.entrySet()) if (e.getValue() == action) return e.getKey();
    return null;
  }

  /**
   * A second action under a taken id silently replaces the first here; the platform reports the id
   * as already taken instead.
   */
  public synchronized void registerAction(String id, AnAction action) { actions.put(id, action); }

  public synchronized void unregisterAction(String id) { actions.remove(id); }

  public List<String> getActionIdList(String prefix) {
    List<String> ids = new ArrayList<>();
    // Only descriptor ids are listed here, so actions added through registerAction never appear,
    // unlike the platform's list of every registered id.
    for (String id : Descriptors.actions.keySet()) if (id.startsWith(prefix)) ids.add(id);
    return ids;
  }

  /** The host's part: the actions that the descriptors put in a group. */
  public List<AnAction> getRegisteredChildren(String groupId) {
    List<AnAction> result = new ArrayList<>();
    for (String id : Descriptors.groupChildren.getOrDefault(groupId, List.of())) {
      AnAction a = getAction(id);
      if (a != null) result.add(a);
    }
    return result;
  }
}
