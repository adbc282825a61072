// Stands in for the C/C++ tooling's file separators a tool set accepts.
package com.jetbrains.cidr.lang.toolchains;

public enum CidrFileSeparators {
  UNIX, WINDOWS, BOTH
}
