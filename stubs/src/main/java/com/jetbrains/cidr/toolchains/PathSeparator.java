// Stands in for the C/C++ tooling's PATH list separators.
package com.jetbrains.cidr.toolchains;

public enum PathSeparator {
  UNIX(":"), WINDOWS(";");

  private final String mySeparator;

  PathSeparator(String separator) { mySeparator = separator; }

  public String getSeparator() { return mySeparator; }

  public char getChar() { return mySeparator.charAt(0); }
}
