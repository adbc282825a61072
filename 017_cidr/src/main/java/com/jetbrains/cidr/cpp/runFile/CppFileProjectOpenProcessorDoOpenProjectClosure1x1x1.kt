package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope

// Opens the given file in an editor of the project and focuses it.
internal class CppFileProjectOpenProcessorDoOpenProjectClosure1x1x1(
  private val project: Project,
  private val virtualFile: VirtualFile,
) : suspend (CoroutineScope) -> Array<FileEditor> {
  /**
   * The scope argument is unused; the call returns the editors opened for the file, and passing
   * true requests focus on the opened editor.
   */
  override suspend fun invoke(scope: CoroutineScope): Array<FileEditor> {
    return FileEditorManager.getInstance(project).openFile(virtualFile, true)
  }
}
