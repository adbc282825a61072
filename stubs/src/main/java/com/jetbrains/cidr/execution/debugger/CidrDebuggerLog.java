// Stand-in for the debugger's log.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.diagnostic.Logger;

public final class CidrDebuggerLog {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr.execution.debugger");

  private CidrDebuggerLog() { }
}
