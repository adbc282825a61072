package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * Finds the entry point of a single C/C++ file; the first registered implementation is used.
 */
interface CppFileEntryPointDetector {
  fun onSingleFileProjectOpened(virtualFile: VirtualFile, project: Project)

  fun isMainOrIsInMain(element: PsiElement?): Boolean

  fun hasEntryPoint(file: PsiFile?): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<CppFileEntryPointDetector> = ExtensionPointName("com.intellij.cppFileEntryPointDetector")

    fun getInstance(): CppFileEntryPointDetector? = EP_NAME.extensionList.firstOrNull()
  }
}
