// Stand-in for the platform's ExecutionManager: starts a run with the first registered runner that can run it.
package com.intellij.execution;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class ExecutionManager {
  private final Project myProject;

  public ExecutionManager(Project project) { myProject = project; }

  public static ExecutionManager getInstance(Project project) { return project.getService(ExecutionManager.class); }

  public void restartRunProfile(ExecutionEnvironment environment) {
    String executorId = environment.getExecutor().getId();
    ProgramRunner<?> runner = ProgramRunner.getRunner(executorId, environment.getRunProfile());
    try {
      if (runner == null) throw new ExecutionException("No runner for " + environment.getRunProfile().getName() + " with " + executorId);
      runner.execute(environment);
    }
    catch (ExecutionException e) {
      ExecutionUtil.handleExecutionError(myProject, executorId, environment.getRunProfile().getName(), e);
      if (environment.getCallback() != null) environment.getCallback().processNotStarted(e);
    }
  }
}
