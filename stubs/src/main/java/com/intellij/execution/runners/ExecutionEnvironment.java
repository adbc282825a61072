// Stand-in for the platform's ExecutionEnvironment: the project, executor and profile of one run.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myRunProfile;

  public ExecutionEnvironment(Project project, Executor executor, RunProfile runProfile) {
    myProject = project;
    myExecutor = executor;
    myRunProfile = runProfile;
  }

  public Project getProject() { return myProject; }

  public Executor getExecutor() { return myExecutor; }

  public RunProfile getRunProfile() { return myRunProfile; }
}
