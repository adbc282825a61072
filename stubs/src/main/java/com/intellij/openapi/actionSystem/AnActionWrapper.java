// Stand-in for the platform's AnActionWrapper: an action that passes its calls on to another action.
package com.intellij.openapi.actionSystem;

public class AnActionWrapper extends AnAction {
  private final AnAction myDelegate;

  public AnActionWrapper(AnAction action) {
    super(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getDescription(),
          action.getTemplatePresentation().getIcon());
    myDelegate = action;
  }

  public AnAction getDelegate() { return myDelegate; }

  @Override
  public void update(AnActionEvent e) { myDelegate.update(e); }

  @Override
  public void actionPerformed(AnActionEvent e) { myDelegate.actionPerformed(e); }
}
