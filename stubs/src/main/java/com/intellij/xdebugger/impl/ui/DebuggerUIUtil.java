// Stand-in for the platform's debugger UI helpers: the debug session an action acts on.
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

public final class DebuggerUIUtil {
  private DebuggerUIUtil() { }

  /** The project's current session (this host shows one session at a time). */
  public static XDebugSession getSession(AnActionEvent e) {
    return e.getProject() == null ? null : XDebuggerManager.getInstance(e.getProject()).getCurrentSession();
  }
}
