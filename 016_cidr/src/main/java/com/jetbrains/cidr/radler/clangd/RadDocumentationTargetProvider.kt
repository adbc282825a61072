/*
 * Supplies clangd hover information as the documentation for an offset in a file, returning an
 * empty list when the file isn't handled via clangd or clangd gives no hover.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiFile

class RadDocumentationTargetProvider : DocumentationTargetProvider {
  override fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget> {
    if (!shouldSupportViaClangd(file)) return emptyList()

    val vf = file.viewProvider.virtualFile
    val project = file.project

    val hover = getHover(project, vf, offset) ?: return emptyList()
    // The displayed name is the identifier at the offset, or the one just before it.
    return listOf(ClangOffsetDocumentationTarget(file.project, hover, vf, getIdentAtOffset(vf, offset)))
  }

}
