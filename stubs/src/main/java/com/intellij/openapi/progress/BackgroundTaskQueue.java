// Stand-in for the platform's BackgroundTaskQueue: runs queued background tasks one after another on one thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTaskQueue {
  private final ExecutorService myExecutor;

  public BackgroundTaskQueue(Project project, String title) {
    myExecutor = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, title);
      t.setDaemon(true);
      return t;
    });
  }

  /** The modality and the indicator are not used by the stand-in: the task runs in its turn like the others. */
  public void run(Task.Backgroundable task, com.intellij.openapi.application.ModalityState modalityState, ProgressIndicator indicator) {
    run(task);
  }

  public void run(Task.Backgroundable task) {
    myExecutor.execute(() -> ProgressManager.getInstance().run(task));
  }
}
