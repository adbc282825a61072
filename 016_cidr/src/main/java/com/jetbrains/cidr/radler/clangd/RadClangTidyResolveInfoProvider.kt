/*
 * Supplies clang-tidy with resolve info and a project-source check for a file. The info is built
 * from the root file's preselected configuration. A missing root file or configuration yields
 * null, so no info is produced.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.tidy.ClangTidyResolveInfoProvider
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations

/**
 * Resolves clang-tidy settings through the root file of the analyzed file.
 */
class RadClangTidyResolveInfoProvider : ClangTidyResolveInfoProvider() {

  override fun getResolveInfo(file: PsiFile, project: Project): ClangUtils.ResolveInfo? {
    val vf = file.virtualFile
    val rootFile = getRootFile(project, vf) ?: return null
    val configuration = OCResolveConfigurations.getPreselectedConfiguration(rootFile, project) ?: return null
    // When the configuration declares no language kind for the root file, C++ is assumed.
    val languageKind = configuration.getDeclaredLanguageKind(rootFile) ?: CLanguageKind.CPP
    return ClangUtils.ResolveInfo(configuration, rootFile, languageKind, false)
  }

  /**
   * The source location lookup runs under a read action.
   */
  override fun isInProjectSources(file: PsiFile): Boolean = runReadAction {
    OCFileScopeProvider.getProjectSourceLocationKind(file.project, file.virtualFile).isInProject
  }
}
