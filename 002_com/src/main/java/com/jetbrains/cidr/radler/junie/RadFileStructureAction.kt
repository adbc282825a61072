/*
 * Shows a text outline of the file open in the current editor as a new plain-text scratch file.
 * update enables the action only when the context has both an editor and a project.
 * actionPerformed maps the editor's document to its virtual file, then launches a coroutine that
 * asks RadFileStructureService for the structure. The coroutine then creates and opens the scratch
 * file on the EDT. Failures other than cancellation are logged, not propagated.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException

@ApiStatus.Internal
class RadFileStructureAction : AnAction(
  { "Get Junie File Structure for the current editor" },
  { "Get Junie File Structure for the current editor" }
), DumbAware {

  override fun update(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR)
    val project = e.getData(CommonDataKeys.PROJECT)
    e.presentation.isEnabled = editor != null && project != null
  }

  // update only reads two data keys, so it runs on a background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return
    val project = e.getData(CommonDataKeys.PROJECT) ?: return
    val document = editor.document
    // A document with no backing virtual file ends the action without any message.
    val file = FileDocumentManager.getInstance().getFile(document) ?: return
    currentThreadCoroutineScope().launch {
      try {
        val fileStructureService = project.service<RadFileStructureService>()
        // A null structure means there is nothing to show, so no scratch file is created.
        val fileStructure = fileStructureService.getFileStructure(file, document) ?: return@launch
        createScratchFile(project, file, fileStructure)
      }
      catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops normally; only other failures are logged
        // with the file path.
        if (e is ProcessCanceledException || e is CancellationException) throw e
        Logger.getInstance(CoroutineScope::class.java).error("Failed to get file structure for ${file.path}", e)
      }
    }
  }

  private suspend fun createScratchFile(project: Project, sourceFile: VirtualFile, content: String) {
    withContext(Dispatchers.EDT) {
      // For example, Foo.cpp gives the name Foo_structure; create_new_always makes a fresh file
      // rather than reusing an existing one with that name.
      val scratchFileName = sourceFile.nameWithoutExtension + "_structure"
      val scratchFile = ScratchRootType.getInstance().createScratchFile(
        project,
        scratchFileName,
        PlainTextLanguage.INSTANCE,
        content,
        ScratchFileService.Option.create_new_always
      )
      if (scratchFile != null) {
        FileEditorManager.getInstance(project).openFile(scratchFile, true)
      }
    }
  }
}
