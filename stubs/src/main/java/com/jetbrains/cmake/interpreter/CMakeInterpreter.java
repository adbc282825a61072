// Stand-in for the CMake language plug-in's interpreter: CMake list arguments ("a;b;c") split into items.
package com.jetbrains.cmake.interpreter;

import java.util.List;

public final class CMakeInterpreter {
  private CMakeInterpreter() { }

  /** Adds the items of a ;-separated CMake list (a backslash-escaped ; does not separate) to result. */
  public static void expandListArgument(String value, List<String> result) {
    StringBuilder cur = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' && i + 1 < value.length() && value.charAt(i + 1) == ';') { cur.append(';'); i++; }
      else if (c == ';') { result.add(cur.toString()); cur.setLength(0); }
      else cur.append(c);
    }
    result.add(cur.toString());
  }
}
