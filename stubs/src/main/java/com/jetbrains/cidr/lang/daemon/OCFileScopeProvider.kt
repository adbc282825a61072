// Stand-in for the C/C++ language engine's file scope provider: a file is in the project when a configuration of the
// workspace compiles it.
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCWorkspace

object OCFileScopeProvider {
  enum class ProjectSourceLocationKind(val isOutOfProject: Boolean) {
    IN_PROJECT(false), OUT_OF_PROJECT(true);

    val isInProject: Boolean get() = !isOutOfProject
  }

  @JvmStatic
  fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    val compiled = OCWorkspace.getInstance(project).configurations.any { it.getDeclaredLanguageKind(file) != null }
    return if (compiled) ProjectSourceLocationKind.IN_PROJECT else ProjectSourceLocationKind.OUT_OF_PROJECT
  }

  suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    val compiled = OCWorkspace.getInstance(project).configurations.any { it.getDeclaredLanguageKind(file) != null }
    return if (compiled) ProjectSourceLocationKind.IN_PROJECT else ProjectSourceLocationKind.OUT_OF_PROJECT
  }
}
