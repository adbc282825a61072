/*
 * Answers entry-point questions for a single C/C++ file by asking the RadSymbolsHost of the
 * element's or file's project. Opening a single-file project hands the work to a coroutine
 * launched on the project's lifetime.
 */
package com.jetbrains.cidr.cpp.runFile.nova

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.radler.protocol.RadSymbolsHost
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * The entry point of a single C/C++ file as the language engine's symbols host knows it (the registered external
 * symbols providers).
 */
class CppFileNovaEntryPointDetector : CppFileEntryPointDetector {
  override fun onSingleFileProjectOpened(virtualFile: VirtualFile, project: Project) {
    // The work runs on Dispatchers.Default under the project's lifetime, not on the calling
    // thread.
    project.lifetime.launch(Dispatchers.Default, action = CppFileNovaEntryPointDetectorOnSingleFileProjectOpenedClosure(project, virtualFile, this))
  }

  override fun isMainOrIsInMain(element: PsiElement?): Boolean {
    // A null element, or one without a containing file backed by a virtual file, counts as not in
    // main.
    val file = element?.containingFile?.virtualFile ?: return false
    return RadSymbolsHost.getInstance(element.project).isInEntryPoint(file, element.textRange.startOffset)
  }

  /**
   * A null file gives false without touching the host.
   */
  override fun hasEntryPoint(file: PsiFile?): Boolean = file != null && RadSymbolsHost.getInstance(file.project).hasEntryPoint(file)
}
