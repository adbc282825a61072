// Stand-in for the platform's ExecutionUtil: an execution error is reported as an error notification.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

public final class ExecutionUtil {
  private ExecutionUtil() { }

  public static void handleExecutionError(Project project, String toolWindowId, String taskName, ExecutionException e) {
    new Notification("Execution", taskName, String.valueOf(e.getMessage()), NotificationType.ERROR).notify(project);
  }
}
