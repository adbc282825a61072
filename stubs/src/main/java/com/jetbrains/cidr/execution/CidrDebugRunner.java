// Stand-in for the C/C++ IDE's debug runner: debugs a C/C++ configuration with the Debug executor, in a debug session
// whose process its launcher creates (GDB-server, West and other launchers).
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.xdebugger.XDebugSession;

public final class CidrDebugRunner extends CidrRunner {
  @Override
  public String getRunnerId() { return "CidrDebugRunner"; }

  @Override
  public boolean canRun(String executorId, RunProfile profile) {
    return DefaultDebugExecutor.EXECUTOR_ID.equals(executorId) && super.canRun(executorId, profile);
  }

  @Override
  protected RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException {
    if (!(state instanceof CidrCommandLineState cidrState)) {
      throw new ExecutionException(environment.getRunProfile().getName() + " has no launcher to debug with");
    }
    XDebugSession session = startDebugSession(cidrState, environment, false);
    return new RunContentDescriptor(null, session.getDebugProcess().getProcessHandler(), null, environment.getRunProfile().getName());
  }
}
