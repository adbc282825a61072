// Stand-in for the C/C++ language engine's language utilities: an application service that the loaded language engine's
// plug-in gives (002's backend engine registers its own); without one, the classic engine's answers below.
package com.jetbrains.cidr.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

public interface LanguageUtils {
  /** The registered service, else the classic engine's utilities. */
  static LanguageUtils getInstance() {
    Application app = ApplicationManager.getApplication();
    LanguageUtils service = app == null ? null : app.getService(LanguageUtils.class);
    return service != null ? service : Classic.INSTANCE;
  }

  /** The same as getInstance(), as Kotlin callers name it: each call goes to getInstance(). */
  LanguageUtils instance = new LanguageUtils() {
    @Override public boolean isSupportedFile(com.intellij.openapi.vfs.VirtualFile file) { return getInstance().isSupportedFile(file); }
    @Override public boolean isSupportedFile(com.intellij.psi.PsiFile file) { return getInstance().isSupportedFile(file); }
    @Override public Language getConfigLanguage() { return getInstance().getConfigLanguage(); }
    @Override public boolean isSupportedFileType(com.intellij.openapi.fileTypes.FileType fileType) { return getInstance().isSupportedFileType(fileType); }
    @Override public Language getSlowLanguage() { return getInstance().getSlowLanguage(); }
    @Override public Language getLightLanguage() { return getInstance().getLightLanguage(); }
    @Override public com.intellij.openapi.fileTypes.FileType getBaseFileType() { return getInstance().getBaseFileType(); }
    @Override public boolean isCppSupportDisabled(com.intellij.openapi.project.Project project) { return getInstance().isCppSupportDisabled(project); }
  };

  /** Set on a document while a typing action changes it. */
  com.intellij.openapi.util.Key<Boolean> INSIDE_TYPING_ACTION_HINT = com.intellij.openapi.util.Key.create("INSIDE_TYPING_ACTION_HINT");

  /** A C, C++ or Objective-C source or header. */
  default boolean isSupportedFile(com.intellij.openapi.vfs.VirtualFile file) {
    return file != null && (OCFileTypeHelpers.isSourceFile(file.getName()) || OCFileTypeHelpers.isHeaderFile(file.getName()));
  }

  default boolean isSupportedFile(com.intellij.psi.PsiFile file) { return file != null && isSupportedFile(file.getVirtualFile()); }

  /** The language C, C++ and Objective-C files are configured under. */
  default Language getConfigLanguage() { return OCLanguage.getInstance(); }

  /** Whether files of this type are C, C++ or Objective-C: the engine's own type, or one whose extension is theirs. */
  default boolean isSupportedFileType(com.intellij.openapi.fileTypes.FileType fileType) {
    if (fileType == OCFileType.INSTANCE) return true;
    String name = "a." + (fileType == null ? "" : fileType.getDefaultExtension());
    return OCFileTypeHelpers.isSourceFile(name) || OCFileTypeHelpers.isHeaderFile(name);
  }

  /** The language of C/C++ files' full PSI. */
  default Language getSlowLanguage() { return OCLanguage.getInstance(); }

  /** The language of C/C++ files' light PSI. */
  default Language getLightLanguage() { return OCLanguage.getInstance(); }

  /** The file type C/C++ files are of. */
  default com.intellij.openapi.fileTypes.FileType getBaseFileType() { return OCFileType.INSTANCE; }

  /** Whether C/C++ support is off in the project: never, here. */
  default boolean isCppSupportDisabled(com.intellij.openapi.project.Project project) { return false; }

  /** The classic engine's utilities, the answers above. */
  final class Classic implements LanguageUtils {
    static final LanguageUtils INSTANCE = new Classic();
  }
}
