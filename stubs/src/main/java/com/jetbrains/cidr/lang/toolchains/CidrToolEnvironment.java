// Stands in for the C/C++ tooling's environment tools run in: a host machine that prepares command lines.
package com.jetbrains.cidr.lang.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.system.HostMachine;

public abstract class CidrToolEnvironment {
  public enum PrepareFor { BUILD, RUN }

  public abstract HostMachine getHostMachine();

  public void prepare(GeneralCommandLine commandLine, PrepareFor prepareFor) throws ExecutionException { }

  /** A path of this machine as the tools of the environment see it (the same for local tools). */
  public String toEnvPath(String path) { return path; }
}
