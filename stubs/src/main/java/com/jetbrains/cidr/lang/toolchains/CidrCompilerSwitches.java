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

  @Override public String toString() { return String.join(" ", switches); }
}
