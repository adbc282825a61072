// Stand-in for the C/C++ IDE's execution helpers: whether a run configuration's sources were compiled with given
// switches (the stand-in run configuration carries no compiler switches, so none were).
package com.jetbrains.cidr.cpp.execution;

import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

import java.util.List;

public final class CidrExecutionUtil {
  private CidrExecutionUtil() { }

  public static boolean compiledWithCompilerSwitches(OCRunConfiguration<?, ?> configuration, List<String> switchPrefixes) {
    return false;
  }
}
