// Stand-in for the platform's AppUIUtil: runs a task on the UI thread while a project is open; names the window class of
// the IDE's frames.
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

  /** The window class of the IDE's frames: the product's name in lower case, its spaces as dashes. */
  public static String getFrameClass() {
    return com.intellij.openapi.application.ApplicationNamesInfo.getInstance().getProductName().toLowerCase(java.util.Locale.ROOT).replace(' ', '-');
  }
}
