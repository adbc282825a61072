// Stand-in for the platform's ExecutionManagerImpl: the key that ties a build to the run session that asked for it,
// and stopping a run's process.
package com.intellij.execution.impl;

import com.intellij.openapi.util.Key;

public final class ExecutionManagerImpl {
  public static final Key<Object> EXECUTION_SESSION_ID_KEY = Key.create("EXECUTION_SESSION_ID_KEY");

  private ExecutionManagerImpl() { }

  /** Stops a run's process. */
  public static void stopProcess(com.intellij.execution.process.ProcessHandler handler) {
    handler.destroyProcess();
  }
}
