// Stand-in for the C/C++ language engine's switch builder: collects compiler switches in order.
package com.jetbrains.cidr.lang.toolchains;

import java.util.ArrayList;
import java.util.List;

public class CidrSwitchBuilder<T> {
  private final List<String> switches = new ArrayList<>();

  public CidrSwitchBuilder<T> addRaw(String s) {
    switches.add(s);
    return this;
  }

  public CidrSwitchBuilder<T> addAllRaw(List<String> list) {
    switches.addAll(list);
    return this;
  }

  public List<String> buildRaw() { return new ArrayList<>(switches); }

  public CidrCompilerSwitches build() { return new CidrCompilerSwitches(switches); }
}
