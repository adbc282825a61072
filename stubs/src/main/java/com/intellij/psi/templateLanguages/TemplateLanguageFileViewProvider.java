// Stand-in for the platform's TemplateLanguageFileViewProvider: the view of a template file, whose text outside the
// template's own markup is in another language (this host has no template languages, so no view is one).
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;

public interface TemplateLanguageFileViewProvider extends FileViewProvider {
  /** The language of the text outside the template markup. */
  Language getTemplateDataLanguage();
}
