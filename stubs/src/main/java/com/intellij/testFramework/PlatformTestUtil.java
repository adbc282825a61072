// Stand-in for the platform's PlatformTestUtil: event-queue draining, project saving and closing for tests, and the
// project clean-ups run when the JVM ends.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.awt.EventQueue;

public final class PlatformTestUtil {
  private PlatformTestUtil() { }

  public static void registerProjectCleanup(Runnable cleanup) {
    Runtime.getRuntime().addShutdownHook(new Thread(cleanup, "project cleanup"));
  }

  /** Runs the events queued on the event dispatch thread so far (on it only). */
  public static void dispatchAllInvocationEventsInIdeEventQueue() {
    if (!EventQueue.isDispatchThread()) return;
    com.intellij.util.ui.UIUtil.dispatchAllInvocationEvents();
  }

  public static void forceCloseProjectWithoutSaving(Project project) {
    ProjectManager.getInstance().closeAndDispose(project);
  }

  public static void saveProject(Project project, boolean forceSavingAllSettings) {
    com.intellij.idea.ComponentStore.saveAll();
  }
}
