// Stand-in for the platform's StartupManager: the host opens a project fully before code asks, so a task runs at once.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public final class StartupManager {
  private StartupManager() { }

  public static StartupManager getInstance(Project project) { return new StartupManager(); }

  public void runWhenProjectIsInitialized(Runnable runnable) { runnable.run(); }
}
