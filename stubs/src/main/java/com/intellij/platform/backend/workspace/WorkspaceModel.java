// Stand-in for the platform's workspace model of a project (the entities are kept by the callers' own helpers).
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class WorkspaceModel {
  private final Project project;

  public WorkspaceModel(Project project) { this.project = project; }

  public static WorkspaceModel getInstance(Project project) { return project.getService(WorkspaceModel.class); }

  public Project getProject() { return project; }
}
