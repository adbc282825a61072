// Stand-in for the platform's ExternalSystemTaskNotificationListener: hears the start, progress and end of external
// build system tasks.
package com.intellij.openapi.externalSystem.model.task;

public interface ExternalSystemTaskNotificationListener {
  com.intellij.openapi.extensions.ExtensionPointName<ExternalSystemTaskNotificationListener> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.externalSystemTaskNotificationListener");

  default void onStart(String projectPath, ExternalSystemTaskId id) { }

  default void onStatusChange(ExternalSystemTaskNotificationEvent event) { }

  default void onTaskOutput(ExternalSystemTaskId id, String text, boolean stdOut) { }

  default void onSuccess(String projectPath, ExternalSystemTaskId id) { }

  default void onFailure(String projectPath, ExternalSystemTaskId id, Exception exception) { }

  default void onCancel(String projectPath, ExternalSystemTaskId id) { }
}
