/*
 * Supplies the CMake PSI file for a file-stamp check. It resolves the file from the document when
 * checkDocumentText is true, otherwise from the virtual file, and passes adapterFlag unchanged to
 * the adapter base.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

class CMakeWorkspaceWatcherCheckIfReloadRequiredGetFileStampFunctionClosure1x1(
  private val checkDocumentText: Boolean,
  private val document: Document,
  private val vFile: VirtualFile,
  adapterFlag: Boolean
) : CMakeWorkspaceWatcher.FileStampFunctionAdapter(adapterFlag) {
  override fun getCMakeFile(project: Project): PsiFile =
    if (checkDocumentText) FileStamp.createOrGetCMakeFile(project, document) else FileStamp.createOrGetCMakeFile(project, vFile)
}
