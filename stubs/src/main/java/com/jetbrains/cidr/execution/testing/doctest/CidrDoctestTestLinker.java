// Stand-in for the C/C++ test runner's Doctest test path: "Suite/Test", a '/' inside a name escaped as "\/".
package com.jetbrains.cidr.execution.testing.doctest;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the path at slashes, a backslash keeping the next character as it is, so "a\/b/c" gives
 * "a/b" and "c".
 */
public final class CidrDoctestTestLinker {
  private final List<String> unescapedPathParts;

  private CidrDoctestTestLinker(List<String> parts) { unescapedPathParts = parts; }

  public static CidrDoctestTestLinker create(String path) {
    List<String> parts = new ArrayList<>();
    StringBuilder part = new StringBuilder();
    for (int i = 0; i < path.length(); i++) {
      char c = path.charAt(i);
      if (c == '\\' && i + 1 < path.length()) part.append(path.charAt(++i));
      else if (c == '/') { parts.add(part.toString()); part.setLength(0); }
      else part.append(c);
    }
    parts.add(part.toString());
    return new CidrDoctestTestLinker(parts);
  }

  public List<String> getUnescapedPathParts() { return unescapedPathParts; }
}
