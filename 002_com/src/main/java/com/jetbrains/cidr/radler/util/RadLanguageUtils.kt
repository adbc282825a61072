/*
 * Implements LanguageUtils so that C++ support is never reported as disabled, reports CppLanguage
 * as the config, light and slow language with CppSourceFileType as the base type, and decides
 * which files count as supported.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.rider.cpp.fileType.CppFileType
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.cpp.fileType.psi.CppFile

class RadLanguageUtils : LanguageUtils {
  override fun isCppSupportDisabled(project: Project): Boolean {
    return false
  }

  override fun getConfigLanguage(): Language {
    return CppLanguage
  }

  override fun getLightLanguage(): Language {
    return CppLanguage
  }

  override fun getSlowLanguage(): Language {
    return CppLanguage
  }

  override fun getBaseFileType(): FileType {
    return CppSourceFileType
  }

  /**
   * A PSI file is supported exactly when it is a CppFile, so null yields false.
   */
  override fun isSupportedFile(psiFile: PsiFile?): Boolean {
    return psiFile is CppFile
  }

  /**
   * Virtual files are judged only by their file type, through isSupportedFileType.
   */
  override fun isSupportedFile(virtualFile: VirtualFile): Boolean {
    val fileType = virtualFile.fileType
    return isSupportedFileType(fileType)
  }

  override fun isSupportedFileType(fileType: FileType): Boolean {
    // Every CppFileType passes unless isHlslFileType reports it as HLSL.
    return fileType is CppFileType && !isHlslFileType(fileType)
  }
}
