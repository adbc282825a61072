/*
 * PSI file for C++ text that reports the file type its view provider had at construction and
 * always returns an empty reference array.
 */
package com.jetbrains.rider.cpp.fileType.psi.impl

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiReference
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.psi.CppFile

class CppFileImpl(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, CppLanguage), CppFile {
  private val fileType = viewProvider.fileType

  override fun toString(): String {
    return "CppFile:$name"
  }

  override fun getFileType(): FileType {
    return this.fileType
  }

  override fun getReferences(): Array<PsiReference> {
    return emptyArray()
  }
}
