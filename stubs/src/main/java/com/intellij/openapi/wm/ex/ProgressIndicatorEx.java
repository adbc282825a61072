// Stand-in for the platform's ProgressIndicatorEx: an indicator that tells other indicators (its delegates) of its state.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(ProgressIndicatorEx delegate);
  /** A task of this indicator is finished, and whether it is. */
  void finish(com.intellij.openapi.progress.TaskInfo task);
  boolean isFinished(com.intellij.openapi.progress.TaskInfo task);
  boolean wasStarted();
  /** The last step of a stopped indicator (after {@code stop}). */
  void processFinish();
  /** Takes over another indicator's state. */
  void initStateFrom(ProgressIndicator indicator);
}
