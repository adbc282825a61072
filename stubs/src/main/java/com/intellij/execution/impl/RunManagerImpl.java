// Stand-in for the platform's RunManagerImpl: the host's run manager (registered as the project's RunManager), whose
// batch of changes is bracketed by begin/end update (each change is published as it is made).
package com.intellij.execution.impl;

import com.intellij.execution.RunManager;
import com.intellij.openapi.project.Project;

@com.intellij.openapi.components.State(name = "RunManager", storages = @com.intellij.openapi.components.Storage(com.intellij.openapi.components.StoragePathMacros.WORKSPACE_FILE))
public class RunManagerImpl extends RunManager {
  public RunManagerImpl(Project project) { super(project); }

  public void fireBeginUpdate() { }

  public void fireEndUpdate() { }
}
