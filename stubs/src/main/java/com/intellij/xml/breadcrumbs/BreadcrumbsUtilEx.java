// Stand-in for the platform's breadcrumbs helpers: whether the editor settings show breadcrumbs for a language.
package com.intellij.xml.breadcrumbs;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable;

public final class BreadcrumbsUtilEx {
  private BreadcrumbsUtilEx() { }

  public static boolean isBreadcrumbsShownFor(Language language) {
    return EditorSettingsExternalizable.getInstance().isBreadcrumbsShownFor(language.getID());
  }
}
