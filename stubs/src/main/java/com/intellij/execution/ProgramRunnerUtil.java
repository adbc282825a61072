// Stand-in for the platform's ProgramRunnerUtil: the texts of run errors.
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfile;

public final class ProgramRunnerUtil {
  private ProgramRunnerUtil() { }

  public static String getCannotRunOnErrorMessage(RunProfile profile, ExecutionTarget target) {
    return "Cannot run '" + profile.getName() + "' on '" + (target == null ? "<no target>" : target.getDisplayName()) + "'";
  }
}
