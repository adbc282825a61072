// Stand-in for the platform's ExternalSystemTaskId: the id of one task of an external build system.
package com.intellij.openapi.externalSystem.model.task;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

import java.util.concurrent.atomic.AtomicLong;

public final class ExternalSystemTaskId {
  private static final AtomicLong ourCounter = new AtomicLong();
  private final ProjectSystemId myProjectSystemId;
  private final long myId = ourCounter.incrementAndGet();

  private final com.intellij.openapi.project.Project myProject;

  private ExternalSystemTaskId(ProjectSystemId projectSystemId, com.intellij.openapi.project.Project project) {
    myProjectSystemId = projectSystemId;
    myProject = project;
  }

  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId) { return new ExternalSystemTaskId(projectSystemId, null); }

  /** A task on the given IDE project. */
  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId, com.intellij.openapi.project.Project project) {
    return new ExternalSystemTaskId(projectSystemId, project);
  }

  /** The IDE project of the task, while it is open. */
  public com.intellij.openapi.project.Project findProject() { return myProject == null || myProject.isDisposed() ? null : myProject; }

  public ProjectSystemId getProjectSystemId() { return myProjectSystemId; }

  @Override public String toString() { return myId + " " + myProjectSystemId; }
}
