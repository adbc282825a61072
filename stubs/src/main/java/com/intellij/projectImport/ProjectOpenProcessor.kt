// Stand-in for the platform's ProjectOpenProcessor, registered under com.intellij.projectOpenProcessor: opens what
// the user chose to open (a file of some kind) as a project.
package com.intellij.projectImport

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class ProjectOpenProcessor {
  abstract val name: String

  abstract fun canOpenProject(file: VirtualFile): Boolean

  open suspend fun openProjectAsync(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project? = null

  companion object {
    @JvmField
    val EXTENSION_POINT_NAME: ExtensionPointName<ProjectOpenProcessor> = ExtensionPointName("com.intellij.projectOpenProcessor")

    @JvmStatic
    fun getImportProvider(file: VirtualFile): ProjectOpenProcessor? = EXTENSION_POINT_NAME.extensionList.firstOrNull { it.canOpenProject(file) }
  }
}
