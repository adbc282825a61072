// Stand-in for the C/C++ IDE's rerun-failed-tests action: gives the run profile that reruns a run's failed tests (no
// test framework's runs are in the tree).
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.AnAction;

public abstract class CidrRerunFailedTestsAction extends AnAction {
  public abstract RunProfile getRunProfile(ExecutionEnvironment environment);
}
