// Stand-in for the platform's ProjectTaskContext: the session and run configuration a task runs for.
package com.intellij.task;

import com.intellij.openapi.util.UserDataHolderBase;

public class ProjectTaskContext extends UserDataHolderBase {
  private final Object sessionId;
  private final Object runConfiguration;

  public ProjectTaskContext() { this(null, null); }

  public ProjectTaskContext(Object sessionId) { this(sessionId, null); }

  public ProjectTaskContext(Object sessionId, Object runConfiguration) {
    this.sessionId = sessionId;
    this.runConfiguration = runConfiguration;
  }

  public Object getSessionId() { return sessionId; }

  public Object getRunConfiguration() { return runConfiguration; }
}
