// Stand-in for the debugger's CidrLocalAttachDebugger: attaches a debug session to a running local process. The stand-in
// host has no attach session; it refuses.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public class CidrLocalAttachDebugger {
  private final DebuggerDriverConfiguration myConfiguration;

  public CidrLocalAttachDebugger(DebuggerDriverConfiguration configuration) { myConfiguration = configuration; }

  public XDebugSession doAttachDebugSession(Project project, ProcessInfo processInfo, Object attachHost,
                                            XDebugSessionListener... listeners) throws ExecutionException {
    throw new ExecutionException("Attaching to " + processInfo.getPid() + " with " + myConfiguration.getClass().getSimpleName() +
                                 " needs the IDE's attach session, which the stand-in host does not have");
  }
}
