// Stand-in for the toolchains subsystem's CPPCompilerSwitchesUtil: how compiler switches are quoted in an environment.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;

public final class CPPCompilerSwitchesUtil {
  private CPPCompilerSwitchesUtil() { }

  public static CidrCompilerSwitches.Format getFlagsFormat(CPPEnvironment environment) {
    return environment != null && environment.getToolSet().isMSVC() ? CidrCompilerSwitches.Format.MSVC : CidrCompilerSwitches.Format.POSIX_COMMAND_LINE;
  }
}
