// Stand-in for the C/C++ language engine's IDE facade of clangd: a file is compiled as the workspace configuration that
// declares it says. Compiled with 016 beside ClangUtils.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import java.util.concurrent.CompletableFuture

open class ClangIdeFacadeImpl(val descriptor: String) : ClangIdeFacade {
  override fun getFileFacade(file: VirtualFile, document: Document): ClangFileFacade = ClangFileFacade(file, document)

  override fun getResolveConfigurationAndKindForFile(project: Project, vf: VirtualFile): Pair<OCResolveConfiguration?, OCLanguageKind?> {
    val configuration = OCResolveConfigurations.getPreselectedConfiguration(vf, project)
    return Pair(configuration, configuration?.getDeclaredLanguageKind(vf))
  }

  override fun getResolveInfoForFile(project: Project, vf: VirtualFile): CompletableFuture<ClangUtils.ResolveInfo?> {
    val (configuration, kind) = getResolveConfigurationAndKindForFile(project, vf).let { it.first to it.second }
    val info = if (configuration != null && kind != null) ClangUtils.ResolveInfo(configuration, vf, kind, false) else null
    return CompletableFuture.completedFuture(info)
  }
}
