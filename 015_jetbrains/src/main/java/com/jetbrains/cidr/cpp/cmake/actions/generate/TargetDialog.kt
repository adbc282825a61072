package com.jetbrains.cidr.cpp.cmake.actions.generate

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiFile

/** A dialog that picks the sources of a new CMake target. */
abstract class TargetDialog(project: Project) : DialogWrapper(project) {
  abstract val selectedSources: List<PsiFile>
}
