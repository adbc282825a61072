// Stand-in for the C/C++ IDE's application runner (runner id CPPAppRunner, which the run configuration extensions ask
// for): runs a C/C++ configuration with the Run executor.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultRunExecutor;

public final class CPPAppRunner extends CidrRunner {
  @Override
  public String getRunnerId() { return "CPPAppRunner"; }

  @Override
  public boolean canRun(String executorId, RunProfile profile) {
    return DefaultRunExecutor.EXECUTOR_ID.equals(executorId) && super.canRun(executorId, profile);
  }
}
