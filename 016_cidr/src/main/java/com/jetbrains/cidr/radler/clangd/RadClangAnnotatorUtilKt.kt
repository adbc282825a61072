/*
 * Decides whether a file is handled by clangd. Clangd must be on for the project, and Objective-C
 * files then always qualify. Any other file qualifies only when deep project scan is off and the
 * file lies outside the project. The JVM class name is fixed for Java callers.
 */
@file:JvmName("RadClangAnnotatorUtilKt")

package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.cidr.lang.daemon.OCFileWideHighlighter
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.radler.projectmodel.isDeepProjectScanEnabled

fun shouldSupportViaClangd(file: PsiFile?): Boolean {
  if (file == null) return false
  val project = file.project

  return shouldSupportViaClangd(project, file.viewProvider.virtualFile)
}

fun shouldSupportViaClangd(project: Project, vf: VirtualFile?): Boolean {
  if (vf == null || !ClangUtils.isClangdOn(project)) return false

  if (OCLanguageKindCalculatorBase.isObjCFile(project, vf)) return true
  // Without deep project scan, only out-of-project files are supported.
  if (!isDeepProjectScanEnabled()) {
    // On the dispatch thread the fast kind lookup is used; on other threads the full lookup runs
    // under a read action.
    val kind = when (application.isDispatchThread) {
      true -> OCFileWideHighlighter.getSourceFileKindFast(vf)
      false -> runReadAction { OCFileWideHighlighter.getSourceFileKind(project, vf) }
    }
    return kind.isOutOfProject
  }
  return false
}
