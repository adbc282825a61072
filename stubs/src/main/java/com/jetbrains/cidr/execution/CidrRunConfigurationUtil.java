// Stand-in for the C/C++ tooling's run configuration helpers.
package com.jetbrains.cidr.execution;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

public final class CidrRunConfigurationUtil {
  private CidrRunConfigurationUtil() { }

  /** The project's selected run configuration when it is of the class, else null. */
  public static <T> T getSelectedRunConfiguration(Project project, Class<T> configurationClass) {
    RunnerAndConfigurationSettings selected = RunManager.getInstance(project).getSelectedConfiguration();
    return selected != null && configurationClass.isInstance(selected.getConfiguration()) ? configurationClass.cast(selected.getConfiguration()) : null;
  }
}
