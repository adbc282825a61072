// Stand-in for the toolchains subsystem's CPPBuildUtil: command lines of build tools.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CPPBuildUtil {
  public static GeneralCommandLine buildCommandLine(CPPEnvironment environment, String executable, Path workingDirectory,
                                                    List<String> arguments, boolean passParentEnvironment,
                                                    Map<String, String> additionalEnvironment, boolean redirectErrorStream) {
    List<String> command = new ArrayList<>();
    command.add(executable);
    command.addAll(arguments);
    com.jetbrains.cidr.system.HostMachine host = environment == null ? null : environment.getHostMachine();
    GeneralCommandLine commandLine = host == null || !host.isRemote() ? new GeneralCommandLine(command) : new GeneralCommandLine(command) {
      /** The tools of a remote host (a container, an SSH machine) start there. */
      @Override
      public Process createProcess() throws com.intellij.execution.ExecutionException {
        return host.createProcessBuilder().build(this).getProcess();
      }
    };
    commandLine.withWorkingDirectory(workingDirectory);
    if (!passParentEnvironment) commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE);
    additionalEnvironment.forEach((k, v) -> { if (k != null && v != null) commandLine.withEnvironment(k, v); });
    return commandLine;
  }

  /** Variables builds get besides the toolchain's own; there are none in this host. */
  public static void setAdditionalBuildEnvironment(GeneralCommandLine commandLine) { }
}
