/*
 * Reports a file as supported only when it is valid and the file type manager classes it as a C++
 * source or header file. All three overrides apply the same test; the PsiFile variants check the
 * PSI file's validity and then test its virtual file.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType
import com.jetbrains.rider.cpp.fileType.CppSourceFileType

class RadSupportedFileChecker : OCSupportedFileChecker {
  override fun isSupportedFile(project: Project, file: VirtualFile): Boolean {
    // Invalid files are rejected before any type lookup.
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file, CppSourceFileType) ||
      mgr.isFileOfType(file, CppHeaderFileType)
  }

  override fun isSupportedFile(file: PsiFile): Boolean {
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file.virtualFile, CppSourceFileType) ||
      mgr.isFileOfType(file.virtualFile, CppHeaderFileType)
  }

  /**
   * Language support is decided by file type here, the same way as in isSupportedFile.
   */
  override fun isSupportedFileLanguage(file: PsiFile): Boolean {
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file.virtualFile, CppSourceFileType) ||
      mgr.isFileOfType(file.virtualFile, CppHeaderFileType)
  }
}
