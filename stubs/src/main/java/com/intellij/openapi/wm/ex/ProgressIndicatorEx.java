// Stand-in for the platform's ProgressIndicatorEx: an indicator that tells other indicators (its delegates) of its state.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(ProgressIndicatorEx delegate);

  default void finish(com.intellij.openapi.progress.TaskInfo task) {}

  default boolean isFinished(com.intellij.openapi.progress.TaskInfo task) { return !isRunning(); }

  default boolean wasStarted() { return false; }

  default void processFinish() {}

  default void initStateFrom(ProgressIndicator indicator) {}
}
