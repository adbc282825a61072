// Stands in for the platform's debug session.
package com.intellij.xdebugger;

public interface XDebugSession {
  /** Whether the target is stopped (at a breakpoint, after a step...). */
  default boolean isSuspended() { return false; }
}
