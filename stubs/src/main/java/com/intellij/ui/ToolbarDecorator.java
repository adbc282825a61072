// Stand-in for the platform's ToolbarDecorator: a list with add and remove buttons beside it, as plain Swing.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbarPosition;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ToolbarDecorator {
  private final JComponent component;
  private final Map<String, AnActionButtonRunnable> actions = new LinkedHashMap<>();
  private ActionToolbarPosition position = ActionToolbarPosition.TOP;

  private ToolbarDecorator(JComponent component) { this.component = component; }

  public static ToolbarDecorator createDecorator(JComponent list) { return new ToolbarDecorator(list); }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) { actions.put(CommonActionsPanel.Buttons.ADD.getText(), action); return this; }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) { actions.put(CommonActionsPanel.Buttons.REMOVE.getText(), action); return this; }

  public ToolbarDecorator setMoveUpAction(AnActionButtonRunnable action) { actions.put(CommonActionsPanel.Buttons.UP.getText(), action); return this; }

  public ToolbarDecorator setMoveDownAction(AnActionButtonRunnable action) { actions.put(CommonActionsPanel.Buttons.DOWN.getText(), action); return this; }

  private final Map<String, AnActionButtonUpdater> updaters = new java.util.HashMap<>();

  /** The add button is enabled only while the updater says so (asked when the panel is made and after each button's action). */
  public ToolbarDecorator setAddActionUpdater(AnActionButtonUpdater updater) { updaters.put(CommonActionsPanel.Buttons.ADD.getText(), updater); return this; }

  public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) { updaters.put(CommonActionsPanel.Buttons.REMOVE.getText(), updater); return this; }

  /** The buttons are shown in the order the names are given here. */
  public ToolbarDecorator setButtonComparator(String... names) {
    Map<String, AnActionButtonRunnable> ordered = new LinkedHashMap<>();
    for (String name : names) if (actions.containsKey(name)) ordered.put(name, actions.get(name));
    ordered.putAll(actions);
    actions.clear();
    actions.putAll(ordered);
    return this;
  }

  public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) { this.position = position; return this; }

  public ToolbarDecorator disableAddAction() { actions.remove(CommonActionsPanel.Buttons.ADD.getText()); return this; }

  public ToolbarDecorator disableRemoveAction() { actions.remove(CommonActionsPanel.Buttons.REMOVE.getText()); return this; }

  public ToolbarDecorator disableUpAction() { actions.remove(CommonActionsPanel.Buttons.UP.getText()); return this; }

  public ToolbarDecorator disableDownAction() { actions.remove(CommonActionsPanel.Buttons.DOWN.getText()); return this; }

  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> extraActions = new java.util.ArrayList<>();
  private JPanel actionsPanel;

  /** More buttons after the standard ones; each runs its action when it is enabled. */
  public ToolbarDecorator addExtraActions(com.intellij.openapi.actionSystem.AnAction... actions) {
    extraActions.addAll(java.util.List.of(actions));
    return this;
  }

  /** The toolbar of the panel createPanel() made. */
  public JPanel getActionsPanel() { return actionsPanel; }

  public JPanel createPanel() {
    JPanel toolbar = new JPanel();
    boolean vertical = position == ActionToolbarPosition.LEFT || position == ActionToolbarPosition.RIGHT;
    toolbar.setLayout(new BoxLayout(toolbar, vertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
    Map<String, JButton> buttons = new LinkedHashMap<>();
    // Updaters get a null event here, and are asked only when the panel is built and after a
    // standard button runs; the platform passes a real event and refreshes its toolbar by itself.
    Runnable update = () -> updaters.forEach((name, updater) -> { if (buttons.containsKey(name)) buttons.get(name).setEnabled(updater.isEnabled(null)); });
    actions.forEach((name, action) -> {
      // Standard actions become text buttons named by their labels, and remove stays enabled with
      // nothing selected; the platform shows icon buttons and disables remove without a selection.
      JButton button = new JButton(name);
      button.addActionListener(e -> { action.run(button); update.run(); });
      buttons.put(name, button);
      toolbar.add(button);
    });
    update.run();
    for (com.intellij.openapi.actionSystem.AnAction action : extraActions) {
      JButton button = new JButton(action.getTemplateText());
      button.addActionListener(e -> {
        com.intellij.openapi.actionSystem.AnActionEvent event = com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext(
          "toolbar", action.getTemplatePresentation().clone(), com.intellij.ide.DataManager.getInstance().getDataContext(component));
        action.update(event);
        if (event.getPresentation().isEnabled()) action.actionPerformed(event);
      });
      toolbar.add(button);
    }
    actionsPanel = toolbar;
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(component), BorderLayout.CENTER);
    panel.add(toolbar, switch (position) {
      case TOP -> BorderLayout.NORTH;
      case BOTTOM -> BorderLayout.SOUTH;
      case LEFT -> BorderLayout.WEST;
      case RIGHT -> BorderLayout.EAST;
    });
    return panel;
  }
}
