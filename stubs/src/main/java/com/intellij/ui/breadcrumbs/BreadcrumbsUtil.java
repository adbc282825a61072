// Stand-in for the platform's BreadcrumbsUtil: the registered breadcrumbs provider of a language.
package com.intellij.ui.breadcrumbs;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Arrays;

public final class BreadcrumbsUtil {
  private static final ExtensionPointName<BreadcrumbsProvider> EP_NAME = new ExtensionPointName<>("com.intellij.breadcrumbsInfoProvider");

  private BreadcrumbsUtil() { }

  public static BreadcrumbsProvider getInfoProvider(Language language) {
    return EP_NAME.getExtensionList().stream().filter(p -> Arrays.asList(p.getLanguages()).contains(language)).findFirst().orElse(null);
  }
}
