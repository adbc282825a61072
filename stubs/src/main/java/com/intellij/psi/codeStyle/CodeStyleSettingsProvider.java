// Stand-in for the platform's CodeStyleSettingsProvider extension: adds a plug-in's custom settings to each code style.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return null; }

  /** Whether the provider shows a page in the code style settings. */
  public boolean hasSettingsPage() { return true; }
}
