// Stand-in for the C/C++ language engine's compiler switches: a list of command-line switches.
package com.jetbrains.cidr.lang.toolchains;

import java.util.List;

public class CidrCompilerSwitches {
  public static final CidrCompilerSwitches EMPTY = new CidrCompilerSwitches(List.of());

  private final List<String> switches;

  public CidrCompilerSwitches(List<String> switches) { this.switches = List.copyOf(switches); }

  public List<String> getList() { return switches; }

  @Override public String toString() { return String.join(" ", switches); }
}
