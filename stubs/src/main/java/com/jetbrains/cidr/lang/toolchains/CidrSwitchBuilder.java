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

  public com.jetbrains.cidr.toolchains.OSType getOsType() { return com.jetbrains.cidr.toolchains.OSType.getCurrent(); }

  /** Splits a command-line fragment into arguments (quotes group, backslash escapes in the POSIX format). */
  public static List<String> parseArgs(String text, CidrCompilerSwitches.Format format) {
    List<String> result = new ArrayList<>();
    if (text == null) return result;
    StringBuilder cur = new StringBuilder();
    boolean inQuotes = false, has = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' && format != CidrCompilerSwitches.Format.MSVC && i + 1 < text.length()) { cur.append(text.charAt(++i)); has = true; }
      else if (c == '"') { inQuotes = !inQuotes; has = true; }
      else if (Character.isWhitespace(c) && !inQuotes) { if (has) result.add(cur.toString()); cur.setLength(0); has = false; }
      else { cur.append(c); has = true; }
    }
    if (has) result.add(cur.toString());
    return result;
  }

  public CidrSwitchBuilder<T> addSingleRaw(String s) { return addRaw(s); }

  public CidrSwitchBuilder<T> addAll(CidrCompilerSwitches switches) { return addAllRaw(switches.getList()); }

  public List<String> getArgs() { return new ArrayList<>(switches); }

  public List<String> buildRaw() { return new ArrayList<>(switches); }

  public CidrCompilerSwitches build() { return new CidrCompilerSwitches(switches); }
}
