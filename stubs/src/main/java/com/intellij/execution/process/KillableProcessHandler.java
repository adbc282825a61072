// Stand-in for the platform's KillableProcessHandler: a process handler that can also kill its process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class KillableProcessHandler extends OSProcessHandler {
  public KillableProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }

  private boolean myShouldKillProcessSoftly;

  public void killProcess() { OSProcessUtil.killProcessTree(myProcess); }

  /** Whether destroying the process asks it to end (SIGTERM, as destroyProcess does here) instead of killing it. */
  public boolean shouldKillProcessSoftly() { return myShouldKillProcessSoftly; }

  public void setShouldKillProcessSoftly(boolean softly) { myShouldKillProcessSoftly = softly; }
}
