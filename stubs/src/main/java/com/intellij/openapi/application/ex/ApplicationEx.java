// Stand-in for the platform's ApplicationEx: the application's restart and exit with their confirmation flags.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;

public interface ApplicationEx extends Application {
  default void restart(boolean exitConfirmed) { restart(); }

  default void exit(boolean force, boolean exitConfirmed) { exit(); }

  /** Exits, or restarts when [restart] is set. */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) { if (restart) restart(exitConfirmed); else exit(force, exitConfirmed); }
}
