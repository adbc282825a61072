// Stand-in for the C/C++ language engine's clangd annotator gate (an application service a product may replace).
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class ClangAnnotatorUtil {
  open fun canAnnotate(project: Project, file: PsiFile): Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): ClangAnnotatorUtil = ApplicationManager.getApplication().getService(ClangAnnotatorUtil::class.java)
  }
}
