// Stand-in for the platform's LanguageSubstitutors: the substitutors registered for a language (point
// com.intellij.lang.substitutor), asked in turn for a file of that language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class LanguageSubstitutors extends LanguageExtension<LanguageSubstitutor> {
  private static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();

  private LanguageSubstitutors() { super("com.intellij.lang.substitutor"); }

  public static LanguageSubstitutors getInstance() { return INSTANCE; }

  /** The language the first substitutor registered for lang gives the file; lang when none gives one. */
  public Language substituteLanguage(Language lang, VirtualFile file, Project project) {
    for (LanguageSubstitutor substitutor : allForLanguage(lang)) {
      Language language = substitutor.getLanguage(file, project);
      if (language != null) return language;
    }
    return lang;
  }
}
