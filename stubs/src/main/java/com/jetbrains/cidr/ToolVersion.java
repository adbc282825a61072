// Stand-in for the C/C++ tooling's ToolVersion: a tool's major.minor.bugfix version.
package com.jetbrains.cidr;

public class ToolVersion {
  public final int major;
  public final int minor;
  public final int bugfix;

  public ToolVersion(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  @Override public String toString() { return major + "." + minor + "." + bugfix; }

  /** The first match of the pattern (groups: major, minor, optional bugfix) in the text, or null. */
  public static ToolVersion parse(String text, java.util.regex.Pattern pattern) {
    java.util.regex.Matcher m = pattern.matcher(text);
    if (!m.find()) return null;
    String bugfix = m.groupCount() >= 3 ? m.group(3) : null;
    return new ToolVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), bugfix == null ? 0 : Integer.parseInt(bugfix));
  }

  /** A version that could not be read from the tool's output. */
  public static final ToolVersion UNKNOWN = new ToolVersion(0, 0, 0);

  public boolean isUnknown() { return this == UNKNOWN; }
  public com.intellij.openapi.util.Version getVersionNumber() { return new com.intellij.openapi.util.Version(major, minor, bugfix); }
}
