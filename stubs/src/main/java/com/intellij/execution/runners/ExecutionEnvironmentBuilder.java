// Stand-in for the platform's ExecutionEnvironmentBuilder: runs a profile with an executor, as the Run button does:
// the profile's state is executed and its process started.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

public final class ExecutionEnvironmentBuilder {
  private ExecutionEnvironment myEnvironment;

  private ExecutionEnvironmentBuilder(ExecutionEnvironment environment) { myEnvironment = environment; }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile runProfile) {
    return new ExecutionEnvironmentBuilder(new ExecutionEnvironment(project, executor, runProfile));
  }

  public ExecutionEnvironmentBuilder(Project project, Executor executor) { this(new ExecutionEnvironment(project, executor, null)); }

  public ExecutionEnvironmentBuilder runProfile(RunProfile runProfile) {
    myEnvironment = new ExecutionEnvironment(myEnvironment.getProject(), myEnvironment.getExecutor(), runProfile, myEnvironment.getExecutionTarget());
    return this;
  }

  /** The runner is the one the caller starts the state with; the environment does not keep it. */
  public ExecutionEnvironmentBuilder runner(ProgramRunner<?> runner) { return this; }

  /** The host's runners take no settings. */
  public ExecutionEnvironmentBuilder runnerSettings(com.intellij.execution.configurations.RunnerSettings settings) { return this; }

  public ExecutionEnvironment build() { return myEnvironment; }

  public ExecutionEnvironmentBuilder target(com.intellij.execution.ExecutionTarget target) {
    myEnvironment = new ExecutionEnvironment(myEnvironment.getProject(), myEnvironment.getExecutor(), myEnvironment.getRunProfile(), target);
    return this;
  }

  public void buildAndExecute() throws ExecutionException {
    RunProfile profile = myEnvironment.getRunProfile();
    RunProfileState state = profile.getState(myEnvironment.getExecutor(), myEnvironment);
    if (state == null) return;
    ExecutionResult result = state.execute(myEnvironment.getExecutor(), null);
    Host.out.invoke("[host] run " + profile.getName() + " with " + myEnvironment.getExecutor().getId());
    if (result != null && result.getProcessHandler() != null) result.getProcessHandler().startNotify();
  }
}
