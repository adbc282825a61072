// Stand-in for the Meson plug-in's open processor: opens a folder with a meson.build (or that file) as a project, then
// links and loads its Meson project.
package com.jetbrains.cidr.meson.project

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.cidr.meson.MesonUtil
import java.nio.file.Path

class MesonProjectOpenProcessor : ProjectOpenProcessor() {
  override val name: String = "Meson"

  override fun canOpenProject(file: VirtualFile): Boolean = if (file.isDirectory) file.findChild("meson.build") != null else file.name == "meson.build"

  override suspend fun openProjectAsync(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project {
    val dir = if (virtualFile.isDirectory) virtualFile else virtualFile.parent
    val project = Host.openProject(Path.of(dir.path))
    MesonUtil.linkMesonProject(project, dir)
    return project
  }
}
