// Stand-in for the C/C++ language engine's static access to the product's clangd bridge (the first registered
// ClangdBridgeInterface; without one, clangd is not supported). Compiled with 016 beside ClangUtils.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness;
import com.jetbrains.cidr.lang.daemon.clang.tidy.CommonClangTidyUtil;
import com.jetbrains.cidr.lang.settings.FileExtensionPair;

import java.util.List;

public final class ClangdBridge {
  public static final ExtensionPointName<ClangdBridgeInterface> EP_NAME = ExtensionPointName.create("com.intellij.cidr.lang.clangdBridge");
  public static final Key<Boolean> CLANGD_SHOW_ERRORS_ON = Key.create("CLANGD_SHOW_ERRORS_ON");

  private ClangdBridge() { }

  public static ClangdBridgeInterface getInstance() {
    List<ClangdBridgeInterface> bridges = EP_NAME.getExtensionList();
    return bridges.isEmpty() ? null : bridges.get(0);
  }

  public static boolean isClangdKindSupported(ClangLanguageService.Kind kind) {
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null && bridge.isClangdKindSupported(kind);
  }

  /** A value forced on the project wins over the bridge. */
  public static boolean isClangdShowErrors(Project project, VirtualFile vf) {
    Boolean forced = project.getUserData(CLANGD_SHOW_ERRORS_ON);
    if (forced != null) return forced;
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null && bridge.isClangdShowErrors(project, vf);
  }

  public static boolean isSourceFile(Project project, VirtualFile vf) {
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null ? bridge.isSourceFile(vf) : OCFileTypeHelpers.isSourceFile(vf.getName());
  }

  public static boolean isHeaderFile(Project project, VirtualFile vf) {
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null ? bridge.isHeaderFile(vf) : OCFileTypeHelpers.isHeaderFile(vf.getName());
  }

  public static List<FileExtensionPair> getFileExtensions(Project project) {
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null ? bridge.getFileExtensions(project) : CommonClangTidyUtil.getDefaultFileExtensions();
  }

  public static List<ClangDiagnostic> filterDiagnostics(PsiFile file, Trustworthiness trustworthiness, List<ClangDiagnostic> diags) {
    ClangdBridgeInterface bridge = getInstance();
    return bridge != null ? bridge.filterDiagnostics(file, trustworthiness, diags) : diags;
  }
}
