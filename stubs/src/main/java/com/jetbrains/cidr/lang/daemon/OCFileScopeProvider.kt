// Stand-in for the C/C++ language engine's file scope provider: a file is in the project when a configuration of the
// workspace compiles it.
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import java.io.File

object OCFileScopeProvider {
  enum class ProjectSourceLocationKind(val isOutOfProject: Boolean) {
    IN_PROJECT(false), OUT_OF_PROJECT(true);

    val isInProject: Boolean get() = !isOutOfProject
  }

  @JvmStatic
  fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    val url = com.intellij.openapi.vfs.VfsUtilCore.fileToUrl(File(file.path))
    val compiled = OCWorkspace.getInstance(project).configurations.any { url in it.sourceUrls }
    return if (compiled) ProjectSourceLocationKind.IN_PROJECT else ProjectSourceLocationKind.OUT_OF_PROJECT
  }

  suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    val url = com.intellij.openapi.vfs.VfsUtilCore.fileToUrl(File(file.path))
    val compiled = OCWorkspace.getInstance(project).configurations.any { url in it.sourceUrls }
    return if (compiled) ProjectSourceLocationKind.IN_PROJECT else ProjectSourceLocationKind.OUT_OF_PROJECT
  }
}
