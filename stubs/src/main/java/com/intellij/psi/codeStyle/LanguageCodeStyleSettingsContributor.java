// Stand-in for the platform's LanguageCodeStyleSettingsContributor: gives more code style providers of languages than
// those registered one by one, registered as <langCodeStyleSettingsContributor implementation="..."/>.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

public interface LanguageCodeStyleSettingsContributor {
  ExtensionPointName<LanguageCodeStyleSettingsContributor> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsContributor");

  List<LanguageCodeStyleSettingsProvider> getProviders();
}
