/*
 * Adapts the clangd IDE facade to this project model. The resolve configuration comes from
 * RadResolveConfigurationProvider, with its fallback, and the language kind comes from the PSI
 * file. Resolve info is computed for the file's root file instead of the file itself.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacadeImpl
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.radler.projectmodel.RadResolveConfigurationProvider
import java.util.concurrent.CompletableFuture

open class RadClangIdeFacadeImpl(descriptor: String) : ClangIdeFacadeImpl(descriptor) {
  override fun getResolveConfigurationAndKindForFile(project: Project,
                                                     vf: VirtualFile): Pair<OCResolveConfiguration?, OCLanguageKind?> {
    // Invalid or unsupported files, and files with no PSI, yield a pair of nulls instead of a
    // partial result.
    if (!vf.isValid || !LanguageUtils.getInstance().isSupportedFile(vf)) {
      return Pair(null, null)
    }
    val file = runReadAction { PsiManager.getInstance(project).findFile(vf) }
               ?: return Pair(null, null)
    val config = RadResolveConfigurationProvider.Util.getResolveConfigurationOrFallback(project, vf)
    val kind = OCLanguageKindCalculatorBase.tryPsiFile(file)
    return Pair(config, kind)
  }

  override fun getResolveInfoForFile(project: Project, vf: VirtualFile): CompletableFuture<ClangUtils.ResolveInfo?> {
    // With no root file the returned future is already completed with null. Otherwise the
    // superclass computes the info for the root file, not for vf.
    val rootFile = getRootFile(project, vf) ?: return CompletableFuture.completedFuture(null)
    return super.getResolveInfoForFile(project, rootFile)
  }
}
