// Stand-in for the platform's AnActionEvent: a gesture on an action, with its data context and presentation.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final DataContext dataContext;
  private final Presentation presentation;
  private final String place;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.place = place;
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation, place);
  }

  public static AnActionEvent createEvent(AnAction action, DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, InputEvent event) {
    return new AnActionEvent(dataContext, presentation == null ? action.getTemplatePresentation().clone() : presentation, place);
  }

  public static AnActionEvent createFromAnAction(AnAction action, InputEvent event, String place, DataContext dataContext) {
    return new AnActionEvent(dataContext, action.getTemplatePresentation().clone(), place);
  }

  public Project getProject() { return getData(CommonDataKeys.PROJECT); }

  public <T> T getData(DataKey<T> key) { return dataContext.getData(key); }

  public <T> T getRequiredData(DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new IllegalStateException("no " + key.getName() + " in the context");
    return data;
  }

  public DataContext getDataContext() { return dataContext; }

  /** The same gesture with another data context. */
  public AnActionEvent withDataContext(DataContext dataContext) { return new AnActionEvent(dataContext, presentation, place); }

  public Presentation getPresentation() { return presentation; }

  public String getPlace() { return place; }

  /**
   * Always null here, even when createEvent or createFromAnAction got an InputEvent, which the
   * platform keeps and returns; createEvent drops uiKind too.
   */
  public InputEvent getInputEvent() { return null; }

  public ActionManager getActionManager() { return ActionManager.getInstance(); }
}
