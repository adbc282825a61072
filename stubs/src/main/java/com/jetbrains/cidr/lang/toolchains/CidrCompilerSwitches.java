// Stand-in for the C/C++ language engine's compiler switches: a list of command-line switches.
package com.jetbrains.cidr.lang.toolchains;

import java.util.List;

public class CidrCompilerSwitches {
  public static final CidrCompilerSwitches EMPTY = new CidrCompilerSwitches(List.of());

  private final List<String> switches;

  public CidrCompilerSwitches(List<String> switches) { this.switches = List.copyOf(switches); }

  public List<String> getList() { return switches; }

  /** How switches are quoted on a command line. */
  public enum Format { RAW, POSIX_COMMAND_LINE, MSVC }

  public List<String> getList(Format format) { return switches; }

  /** The switches as one command-line string, quoting those with spaces. */
  public String getCommandLineString(Format format) {
    StringBuilder sb = new StringBuilder();
    for (String s : switches) {
      if (sb.length() > 0) sb.append(' ');
      sb.append(s.contains(" ") ? "\"" + s + "\"" : s);
    }
    return sb.toString();
  }

  /** Keeps the switches the filter accepts; it sees each switch with the one after it (null at the end). */
  public CidrCompilerSwitches filterOptions(java.util.function.BiFunction<String, String, Boolean> filter) {
    java.util.List<String> kept = new java.util.ArrayList<>();
    for (int i = 0; i < switches.size(); i++) {
      if (filter.apply(switches.get(i), i + 1 < switches.size() ? switches.get(i + 1) : null)) kept.add(switches.get(i));
    }
    return new CidrCompilerSwitches(kept);
  }

  @Override public String toString() { return String.join(" ", switches); }
}
