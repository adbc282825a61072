// Stand-in for the platform's CoreProgressManager: the progress manager that also runs a background task on a pooled
// thread.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class CoreProgressManager extends ProgressManager {
  /** Runs the task under its own indicator on a pooled thread; the future ends with it. */
  public Future<?> runProcessWithProgressAsynchronously(Task.Backgroundable task) {
    EmptyProgressIndicator indicator = new EmptyProgressIndicator();
    return CompletableFuture.runAsync(() -> runProcess(() -> task.run(indicator), indicator));
  }
}
