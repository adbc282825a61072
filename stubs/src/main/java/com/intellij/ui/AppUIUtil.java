// Stand-in for the platform's AppUIUtil: runs a task on the UI thread while a project is open.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public final class AppUIUtil {
  private AppUIUtil() { }

  public static void invokeLaterIfProjectAlive(Project project, Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!project.isDisposed()) runnable.run();
    });
  }
}
