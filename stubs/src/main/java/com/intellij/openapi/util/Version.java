// Stand-in for the platform's Version: major.minor.bugfix with comparison.
package com.intellij.openapi.util;

public class Version implements Comparable<Version> {
  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) { this.major = major; this.minor = minor; this.bugfix = bugfix; }

  public static Version parseVersion(String text) {
    if (text == null) return null;
    String[] parts = text.trim().split("[.\\-]");
    try {
      return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0,
                         parts.length > 2 ? Integer.parseInt(parts[2].replaceAll("\\D.*", "")) : 0);
    }
    catch (NumberFormatException e) { return null; }
  }

  /** Whether this version has the given major and (when given) minor number. */
  public boolean is(Integer major, Integer minor) { return this.major == major && (minor == null || this.minor == minor); }
  public boolean isOrGreaterThan(int major) { return isOrGreaterThan(major, 0, 0); }
  public boolean isOrGreaterThan(int major, int minor) { return isOrGreaterThan(major, minor, 0); }
  public boolean isOrGreaterThan(int major, int minor, int bugfix) { return compareTo(major, minor, bugfix) >= 0; }
  public boolean lessThan(int major, int minor, int bugfix) { return compareTo(major, minor, bugfix) < 0; }
  public int compareTo(int major, int minor, int bugfix) {
    if (this.major != major) return Integer.compare(this.major, major);
    if (this.minor != minor) return Integer.compare(this.minor, minor);
    return Integer.compare(this.bugfix, bugfix);
  }
  @Override public int compareTo(Version o) { return compareTo(o.major, o.minor, o.bugfix); }
  @Override public boolean equals(Object o) { return o instanceof Version v && compareTo(v) == 0; }
  @Override public int hashCode() { return (major * 31 + minor) * 31 + bugfix; }
  @Override public String toString() { return major + "." + minor + "." + bugfix; }
}
