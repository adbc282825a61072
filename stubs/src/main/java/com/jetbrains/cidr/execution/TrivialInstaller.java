// Stands in for the C/C++ tooling's installer that runs the command line as it is.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class TrivialInstaller implements Installer {
  private final GeneralCommandLine myCommandLine;

  public TrivialInstaller(GeneralCommandLine commandLine) { myCommandLine = commandLine; }

  @Override
  public GeneralCommandLine install() throws ExecutionException { return myCommandLine; }
}
