// Stands in for the platform's debug process of a session.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public abstract class XDebugProcess {
  private final XDebugSession mySession;
  private ProcessHandler myProcessHandler;

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public XDebugSession getSession() { return mySession; }

  /** Edits expressions typed in the session; null: the process takes none. */
  public XDebuggerEditorsProvider getEditorsProvider() { return null; }

  public XBreakpointHandler<?>[] getBreakpointHandlers() { return new XBreakpointHandler<?>[0]; }

  public final ProcessHandler getProcessHandler() {
    if (myProcessHandler == null) myProcessHandler = doGetProcessHandler();
    return myProcessHandler;
  }

  protected ProcessHandler doGetProcessHandler() { return null; }

  /**
   * This stub gives null, unlike the platform's XDebugProcess, which returns the session's console
   * view by default.
   */
  public ExecutionConsole createConsole() { return null; }

  /** Called once the session has its process and console. */
  public void sessionInitialized() { }

  public void startPausing() { }

  public void startStepOver(XSuspendContext context) { }

  public void startStepInto(XSuspendContext context) { }

  public void startForceStepInto(XSuspendContext context) { startStepInto(context); }

  public void startStepOut(XSuspendContext context) { }

  public void resume(XSuspendContext context) { }

  public void runToPosition(XSourcePosition position, XSuspendContext context) { }

  public void stop() { }

  public Promise<Object> stopAsync() {
    stop();
    AsyncPromise<Object> done = new AsyncPromise<>();
    done.setResult(null);
    return done;
  }

  /** Whether the session registers the breakpoints itself when it starts. */
  public boolean checkCanInitBreakpoints() { return true; }

  public boolean checkCanPerformCommands() { return true; }

  public String getCurrentStateMessage() {
    return mySession.isStopped() ? XDebuggerBundle.message("debugger.state.message.disconnected")
                                 : XDebuggerBundle.message("debugger.state.message.connected");
  }
}
