package com.jetbrains.cidr.cpp.runFile.nova

import com.intellij.execution.PsiLocation
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.runfile.createOrSelectCppFileRunConfiguration
import kotlinx.coroutines.CoroutineScope

// Checks the opened file for an entry point in a smart read action,
// then creates or selects the run configuration for it.
internal class CppFileNovaEntryPointDetectorOnSingleFileProjectOpenedClosure(
  private val project: Project,
  private val virtualFile: VirtualFile,
  private val detector: CppFileNovaEntryPointDetector
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The PSI lookups need indexes, so this waits for smart mode; a null file still yields a
    // location and an entry-point check.
    val (location, hasEntryPoint) = smartReadAction(project) {
      val psiFile = PsiManager.getInstance(project).findFile(virtualFile)
      PsiLocation.fromPsiElement(psiFile) to detector.hasEntryPoint(psiFile)
    }
    // Runs outside the read action because creating or selecting a configuration may switch to the
    // EDT.
    createOrSelectCppFileRunConfiguration(project, location, hasEntryPoint)
  }
}
