// Stand-in for the C/C++ language engine's supported-file checker: tells which files the active language engine
// handles. Registered as <cidr.lang.supportedFileChecker implementation="..."/>.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface OCSupportedFileChecker {
  fun isSupportedFile(project: Project, file: VirtualFile): Boolean
  fun isSupportedFile(file: PsiFile): Boolean
  fun isSupportedFileLanguage(file: PsiFile): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<OCSupportedFileChecker> = ExtensionPointName("cidr.lang.supportedFileChecker")

    /** Whether a registered checker handles [file]. */
    fun isSupported(project: Project, file: VirtualFile): Boolean = EP_NAME.extensionList.any { it.isSupportedFile(project, file) }
  }
}
