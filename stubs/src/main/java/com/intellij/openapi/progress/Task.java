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
  /**
   * For a Backgroundable this can run on the caller's thread (headless), whereas the platform
   * always queues it and returns at once.
   */
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task implements PerformInBackgroundOption {
    public Backgroundable(Project project, String title) { super(project, title); }
    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title); }
    /**
     * canBeCancelled and the background option are dropped, so shouldStartInBackground stays true,
     * unlike the platform, which asks the given option.
     */
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) { super(project, title); }
    @Override public boolean shouldStartInBackground() { return true; }
  }

  /** A modal task that computes a result; ProgressManager.run gives it back or throws what compute threw. */
  public abstract static class WithResult<T, E extends Exception> extends Task {
    private T result;
    private Throwable error;

    public WithResult(Project project, String title, boolean canBeCancelled) { super(project, title); }

    protected abstract T compute(ProgressIndicator indicator) throws E;

    @Override public final void run(ProgressIndicator indicator) {
      try { result = compute(indicator); } catch (Throwable t) { error = t; }
    }

    @SuppressWarnings("unchecked")
    public T getResult() throws E {
      if (error instanceof RuntimeException r) throw r;
      if (error instanceof Error r) throw r;
      if (error != null) throw (E)error;
      return result;
    }
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title); }
  }

  /** A task that runs modally, or in the background when its option says so. */
  public abstract static class ConditionalModal extends Backgroundable {
    private final PerformInBackgroundOption myBackgroundOption;

    public ConditionalModal(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) {
      super(project, title, canBeCancelled, backgroundOption);
      myBackgroundOption = backgroundOption;
    }

    @Override public boolean shouldStartInBackground() { return myBackgroundOption.shouldStartInBackground(); }
  }
}
