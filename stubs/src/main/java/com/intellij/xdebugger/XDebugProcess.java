// Stands in for the platform's debug process of a session.
package com.intellij.xdebugger;

public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public XDebugSession getSession() { return mySession; }
}
