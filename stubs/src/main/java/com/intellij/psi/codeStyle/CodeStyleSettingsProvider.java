// Stand-in for the platform's CodeStyleSettingsProvider extension: adds a plug-in's custom settings to each code style.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return null; }

  /** Whether the provider shows a page in the code style settings. */
  public boolean hasSettingsPage() { return true; }

  /** The language whose code style page shows these settings; none by default. */
  public com.intellij.lang.Language getLanguage() { return null; }

  /** The title of the provider's page; none by default. */
  public String getConfigurableDisplayName() { return null; }

  /** The provider's page over the settings and their copy that the page edits; none by default. */
  public CodeStyleConfigurable createConfigurable(CodeStyleSettings settings, CodeStyleSettings modelSettings) { return null; }
}
