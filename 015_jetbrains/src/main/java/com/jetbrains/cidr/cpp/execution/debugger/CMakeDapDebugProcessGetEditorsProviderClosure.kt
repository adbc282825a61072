/*
 * Sets up the debugger's expression editor. The editor uses the CMake file type, while each
 * expression fragment is a new plain-text file named expression.cmake that holds the typed text.
 * The context element and the isPhysical flag are not used.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProviderBase
import com.jetbrains.cmake.CMakeListsFileType

/** Expressions are typed as CMake text and kept as plain text. */
internal class CMakeDapDebugProcessGetEditorsProviderClosure : XDebuggerEditorsProviderBase() {
  override fun getFileType(): FileType = CMakeListsFileType.INSTANCE

  override fun createExpressionCodeFragment(project: Project, text: String, context: PsiElement?, isPhysical: Boolean): PsiFile =
    PsiFileFactory.getInstance(project).createFileFromText("expression.cmake", PlainTextLanguage.INSTANCE, text)
}
