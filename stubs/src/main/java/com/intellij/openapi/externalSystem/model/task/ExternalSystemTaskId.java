// Stand-in for the platform's ExternalSystemTaskId: the id of one task of an external build system.
package com.intellij.openapi.externalSystem.model.task;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

import java.util.concurrent.atomic.AtomicLong;

public final class ExternalSystemTaskId {
  private static final AtomicLong ourCounter = new AtomicLong();
  private final ProjectSystemId myProjectSystemId;
  private final long myId = ourCounter.incrementAndGet();

  private ExternalSystemTaskId(ProjectSystemId projectSystemId) { myProjectSystemId = projectSystemId; }

  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId) { return new ExternalSystemTaskId(projectSystemId); }

  public ProjectSystemId getProjectSystemId() { return myProjectSystemId; }

  @Override public String toString() { return myId + " " + myProjectSystemId; }
}
