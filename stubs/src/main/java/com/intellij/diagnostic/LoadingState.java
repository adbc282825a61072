// Stand-in for the platform's loading state: the stages of the start, each occurred once the host has reached it.
package com.intellij.diagnostic;

import com.intellij.openapi.project.ProjectManager;

public enum LoadingState {
  PROJECT_OPENED;

  /** Whether the start has reached this stage: here, a project is open. */
  public boolean isOccurred() {
    return ProjectManager.getInstance().getOpenProjects().length > 0;
  }
}
