// Stand-in for the platform's BuildNumber: the host's version as the build number.
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String myText;

  public BuildNumber(String text) { myText = text; }

  public String asString() { return myText; }

  /** The product code before the first "-" (none: empty). */
  public String getProductCode() { int dash = myText.indexOf('-'); return dash < 0 ? "" : myText.substring(0, dash); }

  public boolean isSnapshot() { return myText.endsWith("SNAPSHOT"); }

  /** The number without its product code and without a SNAPSHOT component. */
  public String asStringWithoutProductCodeAndSnapshot() {
    String text = myText.substring(myText.indexOf('-') + 1);
    return text.endsWith("SNAPSHOT") ? text.substring(0, text.length() - "SNAPSHOT".length()) : text;
  }
}
