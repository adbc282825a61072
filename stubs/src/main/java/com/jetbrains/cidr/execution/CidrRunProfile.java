// Stand-in for the C/C++ IDE's run profile: what a C/C++ run configuration is.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.RunProfile;

public interface CidrRunProfile extends RunProfile {
  /** A C/C++ configuration runs a command line. */
  @Override
  com.intellij.execution.configurations.CommandLineState getState(com.intellij.execution.Executor executor,
                                                                  com.intellij.execution.runners.ExecutionEnvironment environment)
    throws com.intellij.execution.ExecutionException;
}
