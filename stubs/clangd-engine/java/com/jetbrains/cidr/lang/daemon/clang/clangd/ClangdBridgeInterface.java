// Stand-in for the C/C++ language engine's product bridge of clangd (EP com.intellij.cidr.lang.clangdBridge): what a
// product lets clangd do. Compiled with 016 beside ClangUtils, whose facade types it creates.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInspection.SuppressIntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Obfuscator;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness;
import com.jetbrains.cidr.lang.inspections.OCInspectionBase;
import com.jetbrains.cidr.lang.settings.FileExtensionPair;

import java.util.List;

public interface ClangdBridgeInterface {
  boolean isClangdOnlyMode();
  boolean isClangdKindSupported(ClangLanguageService.Kind kind);
  void registerAnnotatorPassFactories(TextEditorHighlightingPassRegistrar registrar, int reparsingPassId);
  List<FileExtensionPair> getFileExtensions(Project project);
  boolean isSupported(VirtualFile vf);
  boolean isClangdShowErrors(Project project, VirtualFile vf);
  List<ClangDiagnostic> filterDiagnostics(PsiFile file, Trustworthiness trustworthiness, List<ClangDiagnostic> diags);
  boolean isSourceFile(VirtualFile vf);
  boolean isHeaderFile(VirtualFile vf);
  boolean getParameterHints(Project project);
  void setParameterHints(Project project, boolean enabled);
  boolean getParameterInfo();
  boolean getNavigation();
  boolean getCompletion();
  boolean getMatchPP();
  Class<? extends OCInspectionBase> getClazyInspection();
  Class<? extends OCInspectionBase> getUnusedIncludesInspection();
  boolean isInProjectSourcesOrLibraries(Project project, VirtualFile vf);
  List<SuppressIntentionAction> createSuppressActions(PsiFile file, TextRange range, String warningName);
  ClangIdeFacade createClangIdeFacade(String descriptor, ClangLanguageService.Kind forKind);
  Obfuscator createObfuscator();
}
