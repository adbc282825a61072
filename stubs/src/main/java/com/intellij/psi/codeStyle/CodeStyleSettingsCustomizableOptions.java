// Stand-in for the platform's CodeStyleSettingsCustomizableOptions: the titles of the option groups code style pages share.
package com.intellij.psi.codeStyle;

public final class CodeStyleSettingsCustomizableOptions {
  private static final CodeStyleSettingsCustomizableOptions ourInstance = new CodeStyleSettingsCustomizableOptions();

  public final String WRAPPING_KEEP = "Keep when reformatting";

  public static CodeStyleSettingsCustomizableOptions getInstance() { return ourInstance; }
}
