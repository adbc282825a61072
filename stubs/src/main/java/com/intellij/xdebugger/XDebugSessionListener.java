// Stand-in for the platform's XDebugSessionListener: told when a session pauses, resumes or stops.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() { }

  default void sessionResumed() { }

  default void sessionStopped() { }

  default void stackFrameChanged() { }
}
