// Stand-in for the C/C++ language engine's language standards.
package com.jetbrains.cidr.lang;

public enum OCLanguageStandard {
  C89, C99, C11, C17, C23, CPP98, CPP11, CPP14, CPP17, CPP20, CPP23, CPP26,
  GNU89, GNU99, GNU11, GNU17, GNU23, GNUXX98, GNUXX11, GNUXX14, GNUXX17, GNUXX20, GNUXX23, GNUXX26;

  public boolean isCpp() { return name().startsWith("CPP") || name().startsWith("GNUXX"); }

  public boolean isGNU() { return name().startsWith("GNU"); }

  private int year() { return Integer.parseInt(name().replaceAll("\\D", "")); }

  /** The version as a sortable number (98 sorts before 11). */
  private int order() { int y = year(); return y >= 80 ? 1900 + y : 2000 + y; }

  /** Same family (C or C++) and at least as new as the other. */
  public boolean supports(OCLanguageStandard other) { return isCpp() == other.isCpp() && order() >= other.order(); }

  public OCLanguageStandard toGNU() {
    if (isGNU()) return this;
    return valueOf((isCpp() ? "GNUXX" : "GNU") + year());
  }

  public String getCommandLineFlag() {
    return "-std=" + (isGNU() ? "gnu" : "c") + (isCpp() ? "++" : "") + String.format("%02d", year());
  }

  public static OCLanguageStandard latestCpp() { return CPP23; }

  public static OCLanguageStandard latestC() { return C23; }

  /** The standard named by the last -std= switch, or null. */
  public static OCLanguageStandard findLanguageStandard(java.util.List<String> switches) {
    OCLanguageStandard found = null;
    for (String s : switches) {
      if (!s.startsWith("-std=")) continue;
      for (OCLanguageStandard std : values()) if (std.getCommandLineFlag().equals(s)) found = std;
    }
    return found;
  }
}
