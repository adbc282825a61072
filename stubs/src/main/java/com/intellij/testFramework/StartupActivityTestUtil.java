// Stand-in for the platform's StartupActivityTestUtil: the host runs a project's start-up activities while it opens
// it, so they have completed once the project is there.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;

public final class StartupActivityTestUtil {
  private StartupActivityTestUtil() { }

  public static void waitForProjectActivitiesToComplete(Project project) { }
}
