// Stand-in for the platform's BuildNumber: the host's version as the build number.
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String myText;

  public BuildNumber(String text) { myText = text; }

  public String asString() { return myText; }
}
