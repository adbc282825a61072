/*
 * Resolves the CMake PSI file of one changed watched file through its virtual file in map. The
 * file must be a key there, or the !! throws NullPointerException.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

import java.io.File

class CMakeWorkspaceWatcherMyFilesModificationsListenerWatchedFilesChangedFilesHaveChangedClosure1x1(
  private val map: Map<File, VirtualFile>,
  private val file: File
) : CMakeWorkspaceWatcher.FileStampFunctionAdapter(true) {

  override fun getCMakeFile(project: Project): PsiFile = FileStamp.createOrGetCMakeFile(project, map[file]!!)
}
