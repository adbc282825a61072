// Stand-in for the platform's ProgressManager: runs tasks on the calling thread (with a display, a background task on a
// pooled thread) with a per-thread indicator.
package com.intellij.openapi.progress;

import java.util.function.Supplier;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new com.intellij.openapi.progress.impl.CoreProgressManager();
  private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

  public static ProgressManager getInstance() { return INSTANCE; }

  public static void checkCanceled() {
    ProgressIndicator indicator = CURRENT.get();
    if (indicator != null && indicator.isCanceled()) throw new ProcessCanceledException();
  }

  public ProgressIndicator getProgressIndicator() { return CURRENT.get(); }

  /** The indicator the calling thread runs under, or null. */
  public static ProgressIndicator getGlobalProgressIndicator() { return CURRENT.get(); }

  /** Runs the process on the calling thread with the indicator as the thread's (none: the process runs as is). */
  public void executeProcessUnderProgress(Runnable process, ProgressIndicator indicator) {
    if (indicator == null) process.run();
    else runProcess(process, indicator);
  }

  public void runProcess(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator old = CURRENT.get();
    CURRENT.set(indicator);
    try { process.run(); } finally { CURRENT.set(old); }
  }

  public <T> T runProcess(Supplier<T> process, ProgressIndicator indicator) {
    ProgressIndicator old = CURRENT.get();
    CURRENT.set(indicator);
    try { return process.get(); } finally { CURRENT.set(old); }
  }

  /** Runs the process on the calling thread under a modal progress with the title (printed). */
  public <T, E extends Exception> T runProcessWithProgressSynchronously(com.intellij.openapi.util.ThrowableComputable<T, E> process,
                                                                        String title, boolean canBeCanceled, Object project) throws E {
    System.out.println("[host] progress: " + title);
    ProgressIndicator old = CURRENT.get();
    CURRENT.set(new EmptyProgressIndicator());
    try { return process.compute(); } finally { CURRENT.set(old); }
  }

  public <T, E extends Exception> T run(Task.WithResult<T, E> task) throws E {
    run((Task)task);
    return task.getResult();
  }

  public boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled, Object project) {
    runProcessWithProgressSynchronously(() -> { process.run(); return null; }, title, canBeCanceled, project);
    return true;
  }

  /** Runs the task on the calling thread; with a display, a background task on a pooled thread, its end told on the event thread. */
  public void run(Task task) {
    System.out.println("[host] task: " + task.getTitle());
    boolean pooled = task instanceof Task.Backgroundable b && b.shouldStartInBackground() && !java.awt.GraphicsEnvironment.isHeadless();
    Runnable work = () -> {
      EmptyProgressIndicator indicator = new EmptyProgressIndicator();
      Throwable[] error = new Throwable[1];
      try { runProcess(() -> task.run(indicator), indicator); } catch (Throwable t) { error[0] = t; }
      if (pooled) com.intellij.openapi.application.ApplicationManager.getApplication().invokeLater(() -> end(task, error[0]));
      else end(task, error[0]);
    };
    if (pooled) com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(work);
    else work.run();
  }

  private static void end(Task task, Throwable error) {
    try {
      if (error != null) throw error;
      task.onSuccess();
    }
    catch (ProcessCanceledException e) { task.onCancel(); }
    catch (Throwable t) { task.onThrowable(t); }
    finally { task.onFinished(); }
  }
}
