// Stand-in for the C/C++ IDE's test run state: the state of a test configuration, whose test environment is prepared
// before it launches (no test framework's state is in the tree).
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.cidr.execution.CidrCommandLineState;
import com.jetbrains.cidr.execution.CidrLauncher;

public abstract class CidrTestCommandLineState<T extends RunConfiguration> extends CidrCommandLineState {
  protected CidrTestCommandLineState(ExecutionEnvironment environment, CidrLauncher launcher) { super(environment, launcher); }

  public abstract T getConfiguration();

  public abstract void prepareTestExecutionEnvironment(ProgressIndicator indicator);
}
