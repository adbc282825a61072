// Stand-in for the C/C++ tooling's program runner: runs a C/C++ configuration's state on the event thread (a debug
// session's process is made off it) and hands the run content to the environment's callback.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

public abstract class CidrRunner implements ProgramRunner<RunnerSettings> {
  @Override
  public boolean canRun(String executorId, RunProfile profile) {
    return profile instanceof OCRunConfiguration || profile instanceof CidrRunProfile;
  }

  @Override
  public void execute(ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    RunContentDescriptor[] descriptor = new RunContentDescriptor[1];
    ExecutionException[] error = new ExecutionException[1];
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        descriptor[0] = doExecute(state, environment);
      }
      catch (ExecutionException e) {
        error[0] = e;
      }
    });
    ProgramRunner.Callback callback = environment.getCallback();
    if (error[0] != null) {
      if (callback != null) callback.processNotStarted(error[0]);
      throw error[0];
    }
    if (callback != null) callback.processStarted(descriptor[0]);
  }

  /** Debugs the state in a new debug session whose process its launcher creates; the listeners hear of the session. */
  public com.intellij.xdebugger.XDebugSession startDebugSession(CidrCommandLineState state, ExecutionEnvironment environment,
                                                                boolean muteBreakpoints,
                                                                com.intellij.xdebugger.XDebugSessionListener... listeners)
    throws ExecutionException {
    com.intellij.xdebugger.XDebugSession session = com.intellij.xdebugger.XDebuggerManager.getInstance(environment.getProject())
      .startSession(environment, new com.intellij.xdebugger.XDebugProcessStarter() {
        @Override
        public com.intellij.xdebugger.XDebugProcess start(com.intellij.xdebugger.XDebugSession s) throws ExecutionException {
          if (!java.awt.EventQueue.isDispatchThread()) return state.getLauncher().createDebugProcess(state, s);
          // off the event thread, as the host makes it; the event thread goes on with its events meanwhile
          java.awt.SecondaryLoop loop = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
          java.util.concurrent.Future<com.intellij.xdebugger.XDebugProcess> process = ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try { return state.getLauncher().createDebugProcess(state, s); } finally { loop.exit(); }
          });
          loop.enter();
          try { return process.get(); }
          catch (InterruptedException e) { throw new ExecutionException(e); }
          catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof ExecutionException c) throw c;
            if (e.getCause() instanceof RuntimeException c) throw c;
            throw new ExecutionException(e.getCause());
          }
        }
      });
    for (com.intellij.xdebugger.XDebugSessionListener listener : listeners) session.addSessionListener(listener);
    session.setBreakpointMuted(muteBreakpoints);
    return session;
  }

  protected RunContentDescriptor doExecute(RunProfileState state, ExecutionEnvironment environment) throws ExecutionException {
    ExecutionResult result = state.execute(environment.getExecutor(), this);
    if (result == null) return null;
    return new RunContentDescriptor(result.getExecutionConsole(), result.getProcessHandler(),
                                    result.getExecutionConsole() == null ? null : result.getExecutionConsole().getComponent(),
                                    environment.getRunProfile().getName());
  }

  /** Records a run with this runner (printed as a usage event). */
  protected void triggerUsage(RunnerAndConfigurationSettings settings) {
    // This stub only prints the run to standard output, whereas the C/C++ tooling's runner does
    // not print usage events to the console.
    System.out.println("[fus] run with " + getRunnerId() + ": " + (settings == null ? "unnamed" : settings.getName()));
  }
}
