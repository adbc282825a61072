// Stand-in for the platform's ExecutionEnvironment: the project, executor and profile of one run.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment extends com.intellij.openapi.util.UserDataHolderBase {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myRunProfile;
  private final com.intellij.execution.ExecutionTarget myTarget;

  public ExecutionEnvironment(Project project, Executor executor, RunProfile runProfile) {
    this(project, executor, runProfile, null);
  }

  public ExecutionEnvironment(Project project, Executor executor, RunProfile runProfile, com.intellij.execution.ExecutionTarget target) {
    myProject = project;
    myExecutor = executor;
    myRunProfile = runProfile;
    myTarget = target;
  }

  /** The target the run goes to (a build profile, a device...), or null. */
  public com.intellij.execution.ExecutionTarget getExecutionTarget() { return myTarget; }

  public Project getProject() { return myProject; }

  public Executor getExecutor() { return myExecutor; }

  public RunProfile getRunProfile() { return myRunProfile; }

  /** The project's stored settings of the configuration this environment runs; null for another profile. */
  public com.intellij.execution.RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
    if (myProject == null) return null;
    return com.intellij.execution.RunManager.getInstance(myProject).getAllSettings().stream()
      .filter(settings -> settings.getConfiguration() == myRunProfile).findFirst().orElse(null);
  }

  private ProgramRunner.Callback myCallback;

  /** Told how the run started once the runner has shown it; null: nobody waits. */
  public ProgramRunner.Callback getCallback() { return myCallback; }

  public void setCallback(ProgramRunner.Callback callback) { myCallback = callback; }

  /** The state the profile runs in with this environment's executor. */
  public com.intellij.execution.configurations.RunProfileState getState() throws com.intellij.execution.ExecutionException {
    return myRunProfile.getState(myExecutor, this);
  }
}
