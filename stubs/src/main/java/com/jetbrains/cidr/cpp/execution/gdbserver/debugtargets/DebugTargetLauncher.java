// Stand-in for the C/C++ IDE's launcher side of debug targets: the program a launcher runs is the symbol file the
// target's debugger loads.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.execution.CidrLauncher;

import java.io.File;

public final class DebugTargetLauncher {
  private DebugTargetLauncher() { }

  public static File getSymbolFile(CidrLauncher launcher) throws ExecutionException {
    return launcher.getRunFile();
  }
}
