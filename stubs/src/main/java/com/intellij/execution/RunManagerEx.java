// Stand-in for the platform's RunManagerEx: the run manager as the IDE's own code sees it (the host's is one).
package com.intellij.execution;

import com.intellij.openapi.project.Project;

public abstract class RunManagerEx extends RunManager {
  protected RunManagerEx(Project project) { super(project); }

  public static RunManagerEx getInstanceEx(Project project) { return (RunManagerEx)RunManager.getInstance(project); }
}
