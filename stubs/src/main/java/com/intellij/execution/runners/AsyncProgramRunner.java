// Stand-in for the platform's AsyncProgramRunner: a runner whose run content comes later; an error goes to a
// notification, the content to the environment's callback.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import org.jetbrains.concurrency.Promise;

public abstract class AsyncProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  protected abstract Promise<RunContentDescriptor> execute(ExecutionEnvironment environment, RunProfileState state) throws ExecutionException;

  @Override
  public final void execute(ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    // The platform routes this through ExecutionManager.startRunProfile, which shows the content
    // in the Run tool window; this stub only hands the descriptor to the callback.
    execute(environment, state)
      .onSuccess(descriptor -> {
        ProgramRunner.Callback callback = environment.getCallback();
        if (callback != null) callback.processStarted(descriptor);
      })
      .onError(e -> {
        ExecutionUtil.handleExecutionError(environment.getProject(), environment.getExecutor().getId(), environment.getRunProfile().getName(), e);
        ProgramRunner.Callback callback = environment.getCallback();
        if (callback != null) callback.processNotStarted(e);
      });
  }
}
