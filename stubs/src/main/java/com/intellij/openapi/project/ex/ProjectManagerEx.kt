// Stand-in for the platform's ProjectManagerEx: opens a project folder through the host, and closes one.
package com.intellij.openapi.project.ex

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import java.nio.file.Path

class ProjectManagerEx private constructor() {
  suspend fun openProjectAsync(projectStoreBaseDir: Path): Project? = Host.openProject(projectStoreBaseDir)

  /** Closes the project without asking anyone. */
  fun forceCloseProject(project: Project): Boolean = com.intellij.openapi.project.ProjectManager.getInstance().closeAndDispose(project)

  companion object {
    private val instance = ProjectManagerEx()

    @JvmStatic
    fun getInstanceEx(): ProjectManagerEx = instance
  }
}
