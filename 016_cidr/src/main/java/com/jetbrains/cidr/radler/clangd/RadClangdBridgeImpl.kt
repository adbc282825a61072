/*
 * Answers the queries that the clangd integration makes through ClangdBridgeInterface: which
 * language-service kinds are allowed, which files count as source, header or project files, and
 * how clang diagnostics are filtered before they are shown. Most feature switches, such as
 * parameter hints, navigation and completion, return a fixed false, so those features stay off
 * here. The diagnostic filter first drops diagnostics that have no source or a weak severity. It
 * then hides errors when a missing-include diagnostic meets a missing or guessed compilation
 * command. The factory methods choose the facade implementation by service kind.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar
import com.intellij.codeInspection.SuppressIntentionAction
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService.Kind
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridgeInterface
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangErrorsAnnotatorPass
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.OurClangTidyInspectionsViaClangdAnnotatorPassFactory
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIndexerIdeFacadeImpl
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Obfuscator
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings
import com.jetbrains.cidr.lang.daemon.clang.tidy.CommonClangTidyUtil
import com.jetbrains.cidr.lang.inspections.ClazyInspection
import com.jetbrains.cidr.lang.inspections.OCInspectionBase
import com.jetbrains.cidr.lang.search.scopes.OCExplicitSourcesSearchScope
import com.jetbrains.cidr.lang.settings.FileExtensionPair

class RadClangdBridgeImpl : ClangdBridgeInterface {
  override fun isClangdOnlyMode(): Boolean = false

  /**
   * Only Indexer is rejected, and because the when has no else branch, any new Kind value needs
   * its own branch here.
   */
  override fun isClangdKindSupported(kind: Kind): Boolean {
    return when (kind) {
      Kind.Clangd,
      Kind.StatelessIndexer -> true
      Kind.Indexer -> false
    }
  }

  /**
   * The created factory is not kept, and the registrar and reparsing pass id are handed straight
   * to its constructor.
   */
  override fun registerAnnotatorPassFactories(registrar: TextEditorHighlightingPassRegistrar, reparsingPassId: Int) {
    OurClangTidyInspectionsViaClangdAnnotatorPassFactory(registrar, reparsingPassId)
  }

  override fun getFileExtensions(project: Project): List<FileExtensionPair> {
    return CommonClangTidyUtil.getDefaultFileExtensions()
  }

  override fun isSupported(vf: VirtualFile): Boolean {
    return LanguageUtils.getInstance().isSupportedFile(vf)
  }

  override fun isClangdShowErrors(project: Project, vf: VirtualFile?): Boolean {
    // A null settings instance for the project yields false, so errors stay hidden.
    return ClangdSettings.getInstance(project)?.isClangdShowErrors ?: false
  }

  override fun filterDiagnostics(file: PsiFile, trustworthiness: Trustworthiness,
                                 diags: List<ClangDiagnostic>): List<ClangDiagnostic> {
    // Keeps only diagnostics that have a source and WARNING or ERROR severity, and any other
    // severity is dropped before the checks below.
    val diagsWithoutNotes = diags.filter { diag: ClangDiagnostic ->
      (diag.source != null &&
       (diag.severity == HighlightSeverity.WARNING ||
        diag.severity == HighlightSeverity.ERROR))
    }

    // A single diagnostic with the pp_file_not_found code is enough to enter the suppression
    // branch.
    val hasFileNotFoundErrors = diagsWithoutNotes.any { isFileNotFoundDiagnostic(it) }

    // Example: a pp_file_not_found error, another error and a warning under a guessed command
    // leave only the warning, while with a real command all three are returned.
    return if (hasFileNotFoundErrors && (trustworthiness.hasNoCompilationCommand() || trustworthiness.isCompilationCommandGuessed)) {
      /*
        Without a reliable compilation command the include paths are unknown,
        so errors are reported as suppressed instead of being shown.
      */

      diagsWithoutNotes
        .filter { diag: ClangDiagnostic ->
          if (diag.severity == HighlightSeverity.ERROR) {
            // Each dropped error is still passed to reportSuppressed before the filter excludes
            // it, so it is recorded rather than silently lost.
            ClangErrorsAnnotatorPass.reportSuppressed(file, diag)
            return@filter false
          }
          true
        }
    }
    else {
      // Warnings survive in both branches, and only ERROR severity is ever removed here.
      diagsWithoutNotes
    }
  }

  override fun isSourceFile(vf: VirtualFile): Boolean {
    return OCFileTypeHelpers.isSourceFile(vf.name)
  }

  override fun isHeaderFile(vf: VirtualFile): Boolean {
    return OCFileTypeHelpers.isHeaderFile(vf.name)
  }

  /**
   * Both hint settings are fixed: reads always give false, and writes are ignored.
   */
  override fun getParameterHints(project: Project): Boolean = false
  override fun setParameterHints(project: Project, enabled: Boolean) {}
  override fun getParameterInfo(): Boolean = false
  override fun getNavigation(): Boolean = false
  override fun getCompletion(): Boolean = false
  override fun getMatchPP(): Boolean = false


  override fun getClazyInspection(): Class<out OCInspectionBase> = ClazyInspection::class.java
  override fun getUnusedIncludesInspection(): Class<out OCInspectionBase>? = null

  override fun isInProjectSourcesOrLibraries(project: Project, vf: VirtualFile): Boolean {
    // A file passes only if the project file index places it in the explicit project sources.
    return (OCExplicitSourcesSearchScope.isInExplicitProjectSources(ProjectRootManager.getInstance(project).fileIndex, vf))
  }

  /**
   * No suppress intentions are offered for any warning name or range.
   */
  override fun createSuppressActions(file: PsiFile, range: TextRange, warningName: String): List<SuppressIntentionAction> = listOf()

  /**
   * Indexer gets the indexer facade, while Clangd and StatelessIndexer get RadClangIdeFacadeImpl,
   * and both are built from the same descriptor string.
   */
  override fun createClangIdeFacade(descriptor: String, forKind: Kind): ClangIdeFacade {
    return if (forKind == Kind.Indexer) {
      ClangIndexerIdeFacadeImpl(descriptor)
    }
    else {
      RadClangIdeFacadeImpl(descriptor)
    }
  }

  override fun createObfuscator(): Obfuscator {
    return RadMockObfuscator()
  }
}

/**
 * Matches the exact code text, so a diagnostic with a null code never counts.
 */
private fun isFileNotFoundDiagnostic(diag: ClangDiagnostic) = diag.code?.contentEquals("pp_file_not_found") == true
