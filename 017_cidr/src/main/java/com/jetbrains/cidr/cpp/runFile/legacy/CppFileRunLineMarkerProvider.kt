/*
 * Gutter Run-marker provider for C/C++ files. For a PsiFile that has a single-file build target
 * and an entry point, it returns a Run icon with the executor actions. Otherwise it defers to
 * OCTargetRunLineMarkerProvider.
 */
package com.jetbrains.cidr.cpp.runFile.legacy

import com.intellij.execution.lineMarker.ExecutorAction
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.logger
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.runfile.CppFileBuildTargetsService
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.execution.OCTargetRunLineMarkerProvider

private val logger = logger<CppFileRunLineMarkerProvider>()

class CppFileRunLineMarkerProvider: OCTargetRunLineMarkerProvider() {
  override fun getInfo(element: PsiElement): RunLineMarkerContributor.Info? {
    if(element is PsiFile){
      // getInstance() may return null; comparing with == true treats a missing detector as having
      // no entry point.
      if(CppFileBuildTargetsService.hasSingleFileTarget(element) && CppFileEntryPointDetector.getInstance()?.hasEntryPoint(element) == true){
        logger.debug("$element has single file target, returning line marker info")
        return Info(AllIcons.RunConfigurations.TestState.Run, ExecutorAction.getActions(), null)
      }
    }
    val superInfo = super.getInfo(element)
    // When the base provider gives no info, the two-argument overload is tried instead. When it
    // does give info, an executable target exists and this method returns null.
    if (superInfo == null) return super.getInfo(element, true)
    logger.debug("$element has executable target, no line marker needed")
    return null
  }
}
