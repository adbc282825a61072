// Stand-in for the platform's CodeStyleScheme: a named code style.
package com.intellij.psi.codeStyle;

public final class CodeStyleScheme {
  private final String myName;
  private final CodeStyleSettings mySettings;

  public CodeStyleScheme(String name, CodeStyleSettings settings) {
    myName = name;
    mySettings = settings;
  }

  public String getName() { return myName; }

  public CodeStyleSettings getCodeStyleSettings() { return mySettings; }
}
