// Stand-in for the platform's ApplicationEx: the application's restart and exit with their confirmation flags.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;

public interface ApplicationEx extends Application {
  default void restart(boolean exitConfirmed) { restart(); }

  /** Runs [process] under a progress, at once (no progress here is shown modal); false when it was cancelled. */
  default boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled, com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.progress.ProgressManager.getInstance().runProcessWithProgressSynchronously(process, title, canBeCanceled, project);
  }

  default void exit(boolean force, boolean exitConfirmed) { exit(); }

  /** Exits, or restarts when [restart] is set. */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) { if (restart) restart(exitConfirmed); else exit(force, exitConfirmed); }
}
