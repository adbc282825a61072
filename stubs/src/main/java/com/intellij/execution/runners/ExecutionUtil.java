// Stand-in for the platform's ExecutionUtil: an execution error is reported as an error notification.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

public final class ExecutionUtil {
  private ExecutionUtil() { }

  /** A builder of a run of the settings' configuration with the executor. */
  public static ExecutionEnvironmentBuilder createEnvironment(com.intellij.execution.Executor executor, com.intellij.execution.RunnerAndConfigurationSettings settings) {
    com.intellij.execution.configurations.RunConfiguration configuration = settings.getConfiguration();
    return ExecutionEnvironmentBuilder.create(configuration.getProject(), executor, configuration);
  }

  public static void handleExecutionError(Project project, String toolWindowId, String taskName, Throwable e) {
    new Notification("Execution", taskName, String.valueOf(e.getMessage()), NotificationType.ERROR).notify(project);
  }

  public static void handleExecutionError(Project project, String toolWindowId, String taskName, ExecutionException e) {
    new Notification("Execution", taskName, String.valueOf(e.getMessage()), NotificationType.ERROR).notify(project);
  }
}
