// Stands in for the C/C++ tooling's preparation of an executable before it runs.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public interface Installer {
  GeneralCommandLine install() throws ExecutionException;
}
