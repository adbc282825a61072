// Stands in for the C/C++ tooling's WSL tool set: tools run in a WSL distribution.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.wsl.WSLDistribution;

public class WSL extends CPPToolSet {
  private final WSLDistribution myDistribution;

  public WSL(WSLDistribution distribution) {
    super(Kind.WSL);
    myDistribution = distribution;
  }

  public WSLDistribution getWslDistribution() { return myDistribution; }
}
