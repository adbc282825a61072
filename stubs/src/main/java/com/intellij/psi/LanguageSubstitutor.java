// Stand-in for the platform's LanguageSubstitutor: the language a file of another language is read in.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class LanguageSubstitutor {
  /** The file's language in the project; null to keep the file type's. */
  public abstract Language getLanguage(VirtualFile file, Project project);
}
