// Stand-in for the platform's PerformInBackgroundOption: whether a task starts in the background.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = () -> true;
  /** In the background, without asking the user. */
  PerformInBackgroundOption DEAF = () -> true;

  boolean shouldStartInBackground();
}
