// Stand-in for the debugger back end's DapDriverConfiguration: a driver speaking the Debug Adapter Protocol, which
// sends the launch options to the adapter.
package com.jetbrains.cidr.execution.debugger.backend.dap;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public abstract class DapDriverConfiguration extends DebuggerDriverConfiguration {
  private final Project myProject;
  private final String myId;
  private final boolean myRemote;

  protected DapDriverConfiguration(@NotNull Project project, @NotNull String id, boolean remote) {
    myProject = project;
    myId = id;
    myRemote = remote;
  }

  public abstract @NotNull Map<String, Object> getDapLaunchOptions(@NotNull GeneralCommandLine inferiorCmd);
}
