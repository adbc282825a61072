/*
 * Builds a documentation target for ClangFakePsiElement instances from clangd hover text at the
 * element's original file and offset, not at the element itself. Any other element, or a missing
 * hover, yields no target.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.PsiDocumentationTargetProvider
import com.intellij.psi.PsiElement

class RadPsiDocumentationTargetProvider : PsiDocumentationTargetProvider {
  override fun documentationTarget(element: PsiElement, originalElement: PsiElement?): DocumentationTarget? {
    return when (element) {
      is ClangFakePsiElement -> {
        val hover = getHover(element.project, element.myOrigFile, element.myOrigOffset) ?: return null
        ClangOffsetDocumentationTarget(element.myProject, hover, element.myOrigFile, getIdentAtOffset(element.myOrigFile, element.myOrigOffset))
      }
      else                   -> null
    }
  }
}
