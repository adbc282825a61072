// Stands in for the platform's debug session (a session of its own keeps nothing; XDebugSessionImpl is the host's).
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XSuspendContext;

public interface XDebugSession {
  /** Whether the target is stopped (at a breakpoint, after a step...). */
  default boolean isSuspended() { return false; }

  /** Whether the session is paused (stopped where its suspend context is). */
  default boolean isPaused() { return isSuspended(); }

  default Project getProject() { return null; }

  default XDebugProcess getDebugProcess() { return null; }

  default ConsoleView getConsoleView() { return null; }

  /** The session's tabs; null where the host shows none. */
  default RunnerLayoutUi getUI() { return null; }

  default RunContentDescriptor getRunContentDescriptor() { return null; }

  /** Hands the project's breakpoints to the process's breakpoint handlers. */
  default void initBreakpoints() { }

  default void rebuildViews() { }

  default void setPauseActionSupported(boolean isSupported) { }

  default void addSessionListener(XDebugSessionListener listener) { }

  /** Adds the listener until the parent is disposed. */
  default void addSessionListener(XDebugSessionListener listener, com.intellij.openapi.Disposable parent) {
    addSessionListener(listener);
    com.intellij.openapi.util.Disposer.register(parent, () -> removeSessionListener(listener));
  }

  default void removeSessionListener(XDebugSessionListener listener) { }

  /** With muted breakpoints the session does not stop at them. */
  default void setBreakpointMuted(boolean muted) { }

  default void positionReached(XSuspendContext suspendContext) { }

  /** The target runs again: the session leaves its suspend context. */
  default void sessionResumed() { }

  /** Whether the session stops at the breakpoint (its condition and suspend policy allow it). */
  default boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression, XSuspendContext suspendContext) { return true; }

  default XSuspendContext getSuspendContext() { return null; }

  /** The top frame of the active stack where the session is suspended. */
  default com.intellij.xdebugger.frame.XStackFrame getCurrentStackFrame() {
    XSuspendContext context = getSuspendContext();
    var stack = context == null ? null : context.getActiveExecutionStack();
    return stack == null ? null : stack.getTopFrame();
  }

  /** Where the session is suspended: the current frame's source position; null where it has none. */
  default XSourcePosition getCurrentPosition() {
    com.intellij.xdebugger.frame.XStackFrame frame = getCurrentStackFrame();
    return frame == null ? null : frame.getSourcePosition();
  }

  default void resume() { }

  default void stop() { }

  default boolean isStopped() { return false; }

  default void setBreakpointVerified(XLineBreakpoint<?> breakpoint) { }

  default void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String errorMessage) { }
}
