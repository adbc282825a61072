// Stand-in for the platform's ProjectManagerListener: told of each project the host opens.
package com.intellij.openapi.project;

public interface ProjectManagerListener {
  default void projectOpened(Project project) { }

  default void projectClosed(Project project) { }
}
