package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs as a coroutine body: the file is opened in an editor first, and only after that does the
 * entry point detector hear of the single-file project.
 */
internal class CppFileProjectOpenProcessorDoOpenProjectClosure1x1(
  private val virtualFile: VirtualFile,
  private val project: Project,
) : suspend CoroutineScope.() -> Unit {
  /**
   * The detector is called only after the editor has finished opening; if no detector instance
   * exists, nothing is notified.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    // Open the file in an editor on the EDT and wait for it to finish.
    withContext(Dispatchers.EDT) {
      FileEditorManager.getInstance(project).openFile(virtualFile, true)
    }

    // Notify the detector
    CppFileEntryPointDetector.getInstance()?.onSingleFileProjectOpened(virtualFile, project)
  }
}
