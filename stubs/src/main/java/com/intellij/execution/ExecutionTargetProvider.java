// Stand-in for the platform's ExecutionTargetProvider: the targets a run configuration can run on; registered under
// com.intellij.executionTargetProvider.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.List;

public abstract class ExecutionTargetProvider {
  public static final ExtensionPointName<ExecutionTargetProvider> EXTENSION_NAME = new ExtensionPointName<>("com.intellij.executionTargetProvider");

  public abstract List<ExecutionTarget> getTargets(Project project, RunConfiguration configuration);
}
