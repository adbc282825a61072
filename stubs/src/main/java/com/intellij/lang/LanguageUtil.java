// Stand-in for the platform's LanguageUtil: the language of a file, from its PSI.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public final class LanguageUtil {
  private LanguageUtil() { }

  /** The language of the file's type; null for a type of no language. */
  public static Language getFileLanguage(VirtualFile file) {
    com.intellij.openapi.fileTypes.FileType type = file == null ? null : file.getFileType();
    return type instanceof com.intellij.openapi.fileTypes.LanguageFileType ? ((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage() : null;
  }

  public static Language getLanguageForPsi(Project project, VirtualFile file) {
    PsiFile psi = file == null ? null : PsiManager.getInstance(project).findFile(file);
    return psi == null ? null : psi.getLanguage();
  }
}
