// Stands in for the C/C++ tooling's environment tools run in: a host machine that prepares command lines.
package com.jetbrains.cidr.lang.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.system.HostMachine;

public class CidrToolEnvironment {
  public enum PrepareFor { BUILD, RUN }

  /** This machine, unless the environment's tools run elsewhere. */
  public HostMachine getHostMachine() { return com.jetbrains.cidr.system.LocalHost.INSTANCE; }

  /** The characters that separate path parts on the tools' machine (this one). */
  public char[] getSupportedFileSeparators() {
    return java.io.File.separatorChar == '/' ? new char[]{'/'} : new char[]{java.io.File.separatorChar, '/'};
  }

  public void prepare(GeneralCommandLine commandLine, PrepareFor prepareFor) throws ExecutionException { }

  /** A path of this machine as the tools of the environment see it (the same for local tools). */
  public String toEnvPath(String path) { return path; }

  /** A path of the environment as a path of this machine (the same for local tools). */
  public String toLocalPath(String path) { return path; }

  /** A path of the environment, relative to workingDirectory when not absolute, as a path of this machine. */
  public String toLocalPath(java.io.File workingDirectory, String path) {
    return workingDirectory == null || new java.io.File(path).isAbsolute() ? path : new java.io.File(workingDirectory, path).getPath();
  }
}
