// Stand-in for the C/C++ project model's provider of fixes shown in the project status popup.
package com.jetbrains.cidr.project.ui.popup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface ProjectFixesProvider {
  suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction>?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ProjectFixesProvider> = ExtensionPointName("com.intellij.cidr.projectFixesProvider")
  }
}
