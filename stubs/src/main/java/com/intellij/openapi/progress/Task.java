// Stand-in for the platform's Task: a unit of work with a title; queue() runs it at once through ProgressManager.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  protected final Project myProject;
  protected String myTitle;

  protected Task(Project project, String title) { myProject = project; myTitle = title; }

  public String getTitle() { return myTitle; }
  public Project getProject() { return myProject; }
  public abstract void run(ProgressIndicator indicator);
  public void onSuccess() {}
  public void onCancel() {}
  public void onThrowable(Throwable error) { error.printStackTrace(); }
  public void onFinished() {}
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task implements PerformInBackgroundOption {
    public Backgroundable(Project project, String title) { super(project, title); }
    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title); }
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) { super(project, title); }
    @Override public boolean shouldStartInBackground() { return true; }
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title); }
  }
}
