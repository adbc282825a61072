// Stand-in for the C/C++ language engine's language utilities.
package com.jetbrains.cidr.lang;

import com.intellij.lang.Language;

public final class LanguageUtils {
  private static final LanguageUtils INSTANCE = new LanguageUtils();

  public static LanguageUtils getInstance() { return INSTANCE; }

  /** The same as getInstance(), as Kotlin callers name it. */
  public static final LanguageUtils instance = INSTANCE;

  /** Set on a document while a typing action changes it. */
  public static final com.intellij.openapi.util.Key<Boolean> INSIDE_TYPING_ACTION_HINT = com.intellij.openapi.util.Key.create("INSIDE_TYPING_ACTION_HINT");

  /** A C, C++ or Objective-C source or header. */
  public boolean isSupportedFile(com.intellij.openapi.vfs.VirtualFile file) {
    return file != null && (OCFileTypeHelpers.isSourceFile(file.getName()) || OCFileTypeHelpers.isHeaderFile(file.getName()));
  }

  public boolean isSupportedFile(com.intellij.psi.PsiFile file) { return file != null && isSupportedFile(file.getVirtualFile()); }

  /** The language C, C++ and Objective-C files are configured under. */
  public Language getConfigLanguage() { return OCLanguage.getInstance(); }

  /** Whether files of this type are C, C++ or Objective-C: the engine's own type, or one whose extension is theirs. */
  public boolean isSupportedFileType(com.intellij.openapi.fileTypes.FileType fileType) {
    if (fileType == OCFileType.INSTANCE) return true;
    String name = "a." + (fileType == null ? "" : fileType.getDefaultExtension());
    return OCFileTypeHelpers.isSourceFile(name) || OCFileTypeHelpers.isHeaderFile(name);
  }

  /** The language of C/C++ files' full PSI. */
  public Language getSlowLanguage() { return OCLanguage.getInstance(); }
}
