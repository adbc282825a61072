// Stand-in for the C/C++ language engine's file scope provider: an application service that the loaded language engine's
// plug-in gives; without one, the classic engine's answer: a C/C++ file is in the project when a configuration of the
// workspace compiles it, another file when it is in the project's content.
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCWorkspace

interface OCFileScopeProvider {
  fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind

  suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind

  companion object {
    /** The registered service, else the classic engine's provider. */
    fun getInstance(): OCFileScopeProvider =
      ApplicationManager.getApplication()?.getService(OCFileScopeProvider::class.java) ?: Classic

    fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind =
      getInstance().getProjectSourceLocationKind(project, file)

    suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind =
      getInstance().waitGetProjectSourceLocationKind(project, file)
  }

  /** The classic engine's provider: the workspace's configurations tell of a C/C++ file; a file of no C/C++ kind (a
   *  `.sql` script), which it does not serve, is in the project when it is in the project's content. */
  object Classic : OCFileScopeProvider {
    override fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
      val compiled = if (OCLanguageKindCalculatorBase.tryFileTypeAndExtension(project, file) == null) ProjectFileIndex.getInstance(project).isInContent(file)
                     else OCWorkspace.getInstance(project).configurations.any { it.getDeclaredLanguageKind(file) != null }
      return if (compiled) ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE else ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
    }

    override suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind =
      getProjectSourceLocationKind(project, file)
  }
}
