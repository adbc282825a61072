package com.jetbrains.cidr.cpp.cmake.workspace.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.actions.base.LoadFlavorProjectActionBase

/** Asks for a CMakeLists.txt (or its folder) and loads it as the project's CMake project. */
class SelectAndLoadProjectAction(private val project: Project) : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) = LoadFlavorProjectActionBase.selectAndLoadCMakeProject(project)
}
