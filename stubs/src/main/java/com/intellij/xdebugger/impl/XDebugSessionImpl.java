// Stand-in for the platform's debug session: prints where the target stops, hands breakpoints to the process's
// handlers and stops the process with the session.
package com.intellij.xdebugger.impl;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XDebugSessionImpl implements XDebugSession {
  private final Project myProject;
  private final String myName;
  private final XBreakpointManager myBreakpointManager;
  private final Runnable myOnStop;
  private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
  private XDebugProcess myProcess;
  private ExecutionConsole myConsole;
  private RunContentDescriptor myDescriptor;
  private volatile XSuspendContext mySuspendContext;
  private volatile boolean myStopped;

  public XDebugSessionImpl(Project project, String name, XBreakpointManager breakpointManager, Runnable onStop) {
    myProject = project;
    myName = name;
    myBreakpointManager = breakpointManager;
    myOnStop = onStop;
  }

  /** Takes the process the starter made and its console. */
  public void init(XDebugProcess process) {
    myProcess = process;
    myConsole = process.createConsole();
    ProcessHandler handler = process.getProcessHandler();
    myDescriptor = new RunContentDescriptor(myConsole, handler, null, myName);
    if (handler != null) {
      handler.addProcessListener(new ProcessListener() {
        @Override public void processTerminated(ProcessEvent event) { stop(); }
      });
    }
  }

  /** Tells the debug process that the session is ready; the run's process is started by whoever shows the session's
   *  content (the execution manager), once it listens to it. */
  public void start() {
    Host.out.invoke("[debug] session " + myName + " started");
    if (myProcess.checkCanInitBreakpoints()) initBreakpoints();
    myProcess.sessionInitialized();
  }

  @Override public Project getProject() { return myProject; }

  @Override public XDebugProcess getDebugProcess() { return myProcess; }

  @Override public ConsoleView getConsoleView() { return myConsole instanceof ConsoleView c ? c : null; }

  @Override public RunContentDescriptor getRunContentDescriptor() { return myDescriptor; }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void initBreakpoints() {
    for (XBreakpointHandler handler : myProcess.getBreakpointHandlers()) {
      for (XBreakpointType<?, ?> type : XBreakpointType.EXTENSION_POINT_NAME.getExtensionList()) {
        if (!handler.getBreakpointTypeClass().isInstance(type)) continue;
        for (Object breakpoint : myBreakpointManager.getBreakpoints((XBreakpointType)type)) {
          // Only enabled line breakpoints are registered, and breakpoints of other kinds that
          // match the handler's type are skipped. The platform's session registers those too.
          if (breakpoint instanceof XLineBreakpoint line && line.isEnabled()) handler.registerBreakpoint(line);
        }
      }
    }
  }

  @Override public void addSessionListener(XDebugSessionListener listener) { myListeners.add(listener); }

  @Override public void removeSessionListener(XDebugSessionListener listener) { myListeners.remove(listener); }

  @Override public boolean isSuspended() { return mySuspendContext != null; }

  @Override public XSuspendContext getSuspendContext() { return mySuspendContext; }

  @Override
  public void positionReached(XSuspendContext suspendContext) {
    mySuspendContext = suspendContext;
    XExecutionStack stack = suspendContext.getActiveExecutionStack();
    XStackFrame top = stack == null ? null : stack.getTopFrame();
    Host.out.invoke("[debug] " + myName + " suspended at " + (top == null ? "?" : top.getSourcePosition()));
    for (XDebugSessionListener l : myListeners) l.sessionPaused();
  }

  /** Whether the position is brought to the user's attention changes nothing here. */
  public void positionReached(XSuspendContext suspendContext, boolean attract) { positionReached(suspendContext); }

  @Override
  public void sessionResumed() {
    mySuspendContext = null;
    Host.out.invoke("[debug] " + myName + " resumed");
    for (XDebugSessionListener l : myListeners) l.sessionResumed();
  }

  /** Shows the session as a tab of its own (a panel), or in the tab of [contentToReuse]. */
  public void showTab(RunContentDescriptor contentToReuse) {
    myDescriptor = contentToReuse != null ? contentToReuse
      : new RunContentDescriptor(myConsole, myProcess.getProcessHandler(), new javax.swing.JPanel(), myName);
    com.intellij.execution.ui.RunContentManager.getInstance(myProject)
      .showRunContent(com.intellij.execution.executors.DefaultDebugExecutor.getDebugExecutorInstance(), myDescriptor);
  }

  private volatile boolean myBreakpointsMuted;

  @Override public void setBreakpointMuted(boolean muted) { myBreakpointsMuted = muted; }

  @Override
  public boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression, XSuspendContext suspendContext) {
    if (myBreakpointsMuted) return false;
    // The log expression and the breakpoint's suspend policy are ignored here. Nothing is printed
    // for them, and every unmuted breakpoint suspends, whereas the platform prints the log message
    // and does not suspend under a policy of none.
    Host.out.invoke("[debug] " + myName + " reached breakpoint " + breakpoint);
    positionReached(suspendContext);
    return true;
  }

  @Override
  public void resume() {
    mySuspendContext = null;
    for (XDebugSessionListener l : myListeners) l.sessionResumed();
    // The process is resumed with null rather than with the suspend context it stopped in, which
    // the platform's session passes.
    myProcess.resume(null);
  }

  @Override
  public void stop() {
    if (myStopped) return;
    myStopped = true;
    mySuspendContext = null;
    Host.out.invoke("[debug] session " + myName + " stopped");
    myProcess.stopAsync();
    ProcessHandler handler = myProcess.getProcessHandler();
    if (handler != null && !handler.isProcessTerminated()) handler.destroyProcess();
    for (XDebugSessionListener l : myListeners) l.sessionStopped();
    myOnStop.run();
  }

  @Override public boolean isStopped() { return myStopped; }

  @Override public void setBreakpointVerified(XLineBreakpoint<?> breakpoint) {
    // The breakpoint is only printed here, whereas the platform's session also updates how the
    // breakpoint is shown, such as its icon.
    Host.out.invoke("[debug] breakpoint verified: " + breakpoint);
  }

  @Override public void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String errorMessage) {
    Host.out.invoke("[debug] breakpoint invalid: " + breakpoint + (errorMessage == null ? "" : " (" + errorMessage + ")"));
  }
}
