// Stand-in for the C/C++ language engine's clang-tidy resolve info extension (EP
// com.intellij.cidr.lang.clangTidyResolveInfoProvider). Compiled with 016 beside ClangUtils, whose ResolveInfo it gives.
package com.jetbrains.cidr.lang.daemon.clang.tidy

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils

abstract class ClangTidyResolveInfoProvider {
  abstract fun getResolveInfo(file: PsiFile, project: Project): ClangUtils.ResolveInfo?
  abstract fun isInProjectSources(file: PsiFile): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ClangTidyResolveInfoProvider> = ExtensionPointName("com.intellij.cidr.lang.clangTidyResolveInfoProvider")
  }
}
