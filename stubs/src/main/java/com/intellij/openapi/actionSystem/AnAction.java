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

  public final String getTemplateText() { return templatePresentation.getText(); }

  public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.BGT; }

  public void update(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e);

  public boolean isDumbAware() { return this instanceof com.intellij.openapi.project.DumbAware; }

  @Override public String toString() { return getClass().getName() + "(" + templatePresentation.getText() + ")"; }
}
