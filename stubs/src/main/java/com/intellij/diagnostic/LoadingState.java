// Stand-in for the platform's loading state: the stages of the start, each occurred once the host has reached it.
package com.intellij.diagnostic;

import com.intellij.openapi.project.ProjectManager;

public enum LoadingState {
  COMPONENTS_LOADED, PROJECT_OPENED;

  /** Whether the start has reached this stage: the application's components are loaded once it is made; a project is
   *  open once one is. */
  public boolean isOccurred() {
    if (this == COMPONENTS_LOADED) return com.intellij.openapi.application.ApplicationManager.getApplication() != null;
    return ProjectManager.getInstance().getOpenProjects().length > 0;
  }
}
