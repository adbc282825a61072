// Stand-in for the C/C++ tooling's workspace of a project loaded through an external build system (Meson...): each
// load initializes it first (the first time) and marks it loaded at its end, and tells ExternalWorkspaceListener when it
// is scheduled, starts and finishes, and when the workspace is initialized.
package com.jetbrains.cidr.external.system.workspace;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;

import java.io.File;
import java.util.function.Supplier;

public abstract class ExternalWorkspace extends CidrWorkspace {
  protected ExternalWorkspace(Project project) { super(project); }

  /** Runs one load of the project's external model and gives what it gave. */
  public <T> T update(Supplier<T> load) {
    ExternalWorkspaceListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(ExternalWorkspaceListener.TOPIC);
    CidrWorkspaceManager manager = CidrWorkspaceManager.getInstance(project);
    publisher.updateScheduled(this);
    if (!manager.getState(this).getPassedInitializationState()) {
      manager.markInitialized(this);
      publisher.initialized(this, project.getBasePath() == null ? null : new File(project.getBasePath()));
    }
    publisher.updateStarted(this);
    try {
      return load.get();
    }
    finally {
      manager.markLoaded(this);
      publisher.updateFinished(this);
    }
  }
}
