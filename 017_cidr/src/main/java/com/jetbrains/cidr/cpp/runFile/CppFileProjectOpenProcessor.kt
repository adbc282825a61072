package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens a lone C/C++ source file: its folder becomes the project, the file opens in an editor, and the entry point
 * detector hears of it.
 */
class CppFileProjectOpenProcessor : ProjectOpenProcessor() {
  override val name: String get() = CLionRunFileBundle.message("configuration.type.name")

  override fun canOpenProject(file: VirtualFile): Boolean = !file.isDirectory && OCFileTypeHelpers.isSourceFile(file.name)

  override suspend fun openProjectAsync(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project? {
    val project = ProjectManagerEx.getInstanceEx().openProjectAsync(virtualFile.parent?.toNioPath() ?: return null) ?: return null
    withContext(Dispatchers.EDT, CppFileProjectOpenProcessorDoOpenProjectClosure1x1x1(project, virtualFile))
    CppFileEntryPointDetector.getInstance()?.onSingleFileProjectOpened(virtualFile, project)
    return project
  }
}
