/*
 * Allows clang annotation of any file only once the project's symbol cache has finished its
 * initial update; the file itself is not examined.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangAnnotatorUtil
import com.jetbrains.cidr.radler.protocol.RadCacheState

class RadClangAnnotatorUtil : ClangAnnotatorUtil() {
  override fun canAnnotate(project: Project, file: PsiFile): Boolean = symbolsLoaded(project)
  private fun symbolsLoaded(project: Project): Boolean = RadCacheState.getInstance(project).isInitialUpdateFinished
}
