// Stand-in for the platform's AnAction: a user command with a template presentation, update() and actionPerformed().
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  public static com.intellij.openapi.project.Project getEventProject(AnActionEvent e) { return e == null ? null : e.getProject(); }
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() { }

  protected AnAction(Icon icon) { templatePresentation.setIcon(icon); }

  protected AnAction(String text) { templatePresentation.setText(text); }

  protected AnAction(Supplier<String> text) { templatePresentation.setText(text); }

  protected AnAction(Supplier<String> text, Supplier<String> description) { this(text, description, null); }

  protected AnAction(Supplier<String> text, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setIcon(icon);
  }

  protected AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  protected AnAction(Supplier<String> text, Supplier<String> description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public final Presentation getTemplatePresentation() { return templatePresentation; }

  private ShortcutSet myShortcutSet = new CustomShortcutSet();

  public final ShortcutSet getShortcutSet() { return myShortcutSet; }

  public final void setShortcutSet(ShortcutSet shortcutSet) { myShortcutSet = shortcutSet; }

  /** The key strokes run this action while the component has the focus. */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    myShortcutSet = shortcutSet;
    if (component == null) return;
    for (javax.swing.KeyStroke stroke : shortcutSet.getShortcuts()) {
      String key = "action:" + System.identityHashCode(this);
      // Bound WHEN_FOCUSED, so the strokes act only while this component itself has the focus; the
      // platform's custom shortcuts also fire with the focus inside it.
      component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(stroke, key);
      component.getActionMap().put(key, new javax.swing.AbstractAction() {
        @Override public void actionPerformed(java.awt.event.ActionEvent e) {
          // The place is "keyboard", not ActionPlaces.KEYBOARD_SHORTCUT as the platform uses, so
          // isMainMenuOrActionSearch gives false for these events.
          AnActionEvent event = AnActionEvent.createFromDataContext("keyboard", getTemplatePresentation().clone(),
                                                                    com.intellij.ide.DataManager.getInstance().getDataContext(component));
          update(event);
          if (event.getPresentation().isEnabled()) AnAction.this.actionPerformed(event);
        }
      });
    }
  }

  public final String getTemplateText() { return templatePresentation.getText(); }

  public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.BGT; }

  public void update(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e);

  public boolean isDumbAware() { return this instanceof com.intellij.openapi.project.DumbAware; }

  @Override public String toString() { return getClass().getName() + "(" + templatePresentation.getText() + ")"; }
}
