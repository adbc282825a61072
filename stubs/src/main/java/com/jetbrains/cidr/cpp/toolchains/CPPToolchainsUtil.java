// Stands in for the toolchains subsystem's helpers.
package com.jetbrains.cidr.cpp.toolchains;

import java.util.regex.Pattern;

public final class CPPToolchainsUtil {
  /** major.minor[.bugfix] anywhere in a tool's version text. */
  public static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?");

  /** The version as major.minor.* (any bugfix). */
  public static String toWildcardString(com.intellij.openapi.util.Version version) { return version.major + "." + version.minor + ".*"; }

  /** Compares a dotted version text with a version; a null or unreadable text counts as lower. */
  public static int compareVersions(String version, com.intellij.openapi.util.Version other) {
    com.intellij.openapi.util.Version v = com.intellij.openapi.util.Version.parseVersion(version);
    if (v == null) return -1;
    return v.compareTo(other);
  }
}
