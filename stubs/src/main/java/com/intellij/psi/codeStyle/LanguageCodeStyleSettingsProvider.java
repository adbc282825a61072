// Stand-in for the platform's LanguageCodeStyleSettingsProvider: a language's code style settings and page, registered as
// <langCodeStyleSettingsProvider implementation="..."/>.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class LanguageCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

  @Override
  public abstract Language getLanguage();

  /** The language's display name. */
  @Override
  public String getConfigurableDisplayName() { return getLanguage().getDisplayName(); }
}
