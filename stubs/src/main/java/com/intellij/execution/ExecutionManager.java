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

  /** What a runner does with the state of the configuration it runs: starts it and gives the run's content. */
  public interface RunProfileStarter {
    com.intellij.execution.ui.RunContentDescriptor start(com.intellij.execution.configurations.RunProfileState state) throws ExecutionException;
  }

  /** Starts the environment's run with the starter: its state is made, started, and the callback told. */
  public void startRunProfile(ExecutionEnvironment environment, RunProfileStarter starter) {
    try {
      com.intellij.execution.configurations.RunProfileState state = environment.getState();
      com.intellij.execution.ui.RunContentDescriptor descriptor = state == null ? null : starter.start(state);
      if (environment.getCallback() != null) environment.getCallback().processStarted(descriptor);
    }
    catch (ExecutionException e) {
      ExecutionUtil.handleExecutionError(myProject, environment.getExecutor().getId(), environment.getRunProfile().getName(), e);
      if (environment.getCallback() != null) environment.getCallback().processNotStarted(e);
    }
  }

  public void restartRunProfile(ExecutionEnvironment environment) {
    String executorId = environment.getExecutor().getId();
    ProgramRunner<?> runner = ProgramRunner.getRunner(executorId, environment.getRunProfile());
    // once the run's content is handed on, its process starts (the runner's listeners are in place by then)
    ProgramRunner.Callback callback = environment.getCallback();
    environment.setCallback(new ProgramRunner.Callback() {
      @Override public void processStarted(com.intellij.execution.ui.RunContentDescriptor descriptor) {
        if (callback != null) callback.processStarted(descriptor);
        if (descriptor != null && descriptor.getProcessHandler() != null) descriptor.getProcessHandler().startNotify();
      }
      @Override public void processNotStarted(Throwable error) { if (callback != null) callback.processNotStarted(error); }
    });
    try {
      if (runner == null) throw new ExecutionException("No runner for " + environment.getRunProfile().getName() + " with " + executorId);
      runner.execute(environment);
    }
    catch (ExecutionException e) {
      ExecutionUtil.handleExecutionError(myProject, executorId, environment.getRunProfile().getName(), e);
      environment.getCallback().processNotStarted(e);
    }
  }
}
