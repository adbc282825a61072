// Stands in for the toolchains subsystem's environment reader of a Linux host (`env`).
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.system.HostMachine;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinuxEnvironmentReader extends EnvironmentReader {
  public LinuxEnvironmentReader(HostMachine host) { super(host); }

  public Map<String, String> read() throws ExecutionException {
    Map<String, String> env = new LinkedHashMap<>();
    for (String line : myHost.runProcess(new GeneralCommandLine("env"), 10_000).getStdout().split("\n")) {
      int eq = line.indexOf('=');
      if (eq > 0) env.put(line.substring(0, eq), line.substring(eq + 1));
    }
    return env;
  }
}
