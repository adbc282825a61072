/*
 * Supplies the FileStamp function for one file, returning a stamp already held in the map when
 * there is one, or else resolving the file to a CMake PSI file through the virtual file system.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiFile
import com.intellij.util.ExceptionUtil
import java.io.File
import java.io.IOException

class CMakeWorkspaceCalculateFileStampsFunctionClosure(
  private val alreadyCalculatedStamps: Map<File, FileStamp>,
  private val each: File,
) : FileStamp.FileStampFunction {
  /**
   * Returns null when the map has no entry for this file.
   */
  override fun getAlreadyCalculatedStamp(): FileStamp? = alreadyCalculatedStamps[each]

  override fun getCMakeFile(project: Project): PsiFile? {
    // I/O failures while resolving the file are treated as "file not found"
    val file = try {
      VfsUtil.findFileByIoFile(each, false)
    }
    catch (e: RuntimeException) {
      // Only failures whose root cause is an IOException become null; any other runtime exception
      // still propagates.
      if (ExceptionUtil.getRootCause(e) !is IOException) throw e
      null
    }

    // A file the virtual file system cannot find yields null without calling createOrGetCMakeFile.
    return file?.let { FileStamp.createOrGetCMakeFile(project, file) }
  }
}
