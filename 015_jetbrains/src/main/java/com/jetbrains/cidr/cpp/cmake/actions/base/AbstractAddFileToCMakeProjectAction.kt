/*
 * Adds selected C/C++ source or header files that lie outside the CMake project to targets the
 * user chooses in a dialog, for one CMake flavor. getFiles is the shared filter that update and
 * actionPerformed both use to decide which files qualify. actionPerformed recomputes that list
 * under a read action on a background dispatcher, then switches to the EDT to show the dialog
 * through perform. When the user confirms, the chosen handler edits the project inside one
 * undoable write command.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.FlavoredCMakeAction
import com.jetbrains.cidr.cpp.cmake.actions.newFile.CMakeAddFileToProjectDialog
import com.jetbrains.cidr.cpp.cmake.actions.newFile.CMakeAddToTargetComponentHandler
import com.jetbrains.cidr.cpp.cmake.actions.newFile.CMakeAddToTargetComponentsManager
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.lang.formatting.CidrFormattingModelBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractAddFileToCMakeProjectAction(flavor: CMakeFlavor) : FlavoredCMakeAction(flavor) {
  init {
    templatePresentation.setText(CLionCMakeBundle.message("cmake.action.addFileToProject.text", flavor.projectType))
    templatePresentation.setDescription(CLionCMakeBundle.message("cmake.action.addFileToProject.description", flavor.projectType))
  }

  companion object {
    private val LOG = Logger.getInstance(AbstractAddFileToCMakeProjectAction::class.java)
  }

  /**
   * The action is hidden outright when no selected file qualifies, and it names the file only when
   * exactly one qualifies.
   */
  override fun update(e: AnActionEvent) {
    super.update(e)
    val files = getFiles(e)
    if (files.isEmpty()) {
      e.getPresentation().setEnabledAndVisible(false)
      return
    }
    if (files.size == 1) {
      val file = files.first()
      // The name is shortened to 30 characters so a long file name does not stretch the menu text,
      // while the description keeps the full name.
      e.getPresentation().setText(
        CLionCMakeBundle.message(
          "cmake.action.addFileToProject.single.text",
          StringUtil.shortenPathWithEllipsis(file.name, 30),
          flavor.projectType
        ), false
      )
      e.getPresentation().setDescription(
        CLionCMakeBundle.message(
          "cmake.action.addFileToProject.single.description",
          file.name,
          flavor.projectType
        )
      )
    }
  }

  /**
   * Returns an empty list when there is no project or no file selection, so callers only need an
   * isEmpty check. Each filter removes files: directories, non-source and non-header names, files
   * already in the project, and excluded files.
   */
  fun getFiles(e: AnActionEvent): List<VirtualFile> {
    val project = e.project ?: return emptyList()
    val files = e.dataContext.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY) ?: return emptyList()
    return files.filter { !it.isDirectory }
      .filter { OCFileTypeHelpers.isSourceFile(it.name) || OCFileTypeHelpers.isHeaderFile(it.name) }
      .filter { isNotProjectFile(project, it) }
      .filter { !ProjectFileIndex.getInstance(project).isExcluded(it) }
  }

  /**
   * Returns true only for a valid, id-backed, non-scratch file whose source location kind is out
   * of project.
   */
  private fun isNotProjectFile(project: Project, file: VirtualFile): Boolean {
    return file.isValid
           && file is VirtualFileWithId
           && !ScratchUtil.isScratch(file)
           && OCFileScopeProvider.getProjectSourceLocationKind(project, file).isOutOfProject
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The action context is left at once; the filtering runs on Dispatchers.Default because it
    // queries project indexes.
    currentThreadCoroutineScope().launch(Dispatchers.Default) {
            val project = e.project ?: return@launch
            // The filter reads the file index and virtual files, so it runs under a read lock, and
            // the selection is re-evaluated rather than trusting update.
            val files = readAction { getFiles(e) }
            if (files.isEmpty()) return@launch
            // The dialog is modal UI, and the later write command needs the EDT with write-intent,
            // so perform runs in that context.
            withContext(Dispatchers.EDT) {
              writeIntentReadAction {
                perform(project, files)
              }
            }
    }
  }

  fun perform(project: Project, files: List<VirtualFile>) {
    // The first file's path seeds the dialog's current path, so with several files only the first
    // one influences it.
    val currentPath = files.first().path
    val dialog = getDialog(project, files, currentPath)
    // Targets are changed only when the user confirms with OK.
    if (dialog.showAndGet()) {
      addFilesToTargets(project, files, dialog.handler)
    }
  }

  private fun getDialog(project: Project, files: List<VirtualFile>, currentPath: String): CMakeAddFileToProjectDialog {
    val title = if (files.size == 1) {
      CLionCMakeBundle.message(
        "cmake.addFileToProject.single.dialog.title",
        StringUtil.shortenPathWithEllipsis(files.first().name, 30),
        flavor.projectType
      )
    }
    else {
      CLionCMakeBundle.message("cmake.addFileToProject.dialog.title", flavor.projectType)
    }

    return CMakeAddFileToProjectDialog(project, title, currentPath)
  }

  /**
   * Returning false keeps the action unavailable while indexes are being rebuilt, since getFiles
   * depends on index-backed lookups.
   */
  override fun isDumbAware(): Boolean {
    // Disabled in dumb mode
    return false
  }

  @RequiresEdt
  private fun addFilesToTargets(project: Project, files: List<VirtualFile>, handler: CMakeAddToTargetComponentHandler) {
    // The cast assumes the handler's component manager is the CMake targets manager, and fails
    // otherwise.
    LOG.debug("Adding files $files, to targets ${(handler.componentManager as CMakeAddToTargetComponentsManager).targets}")
    // The full formatting model is requested for the duration of the edit, and the finally block
    // always releases it, even when the write command throws.
    CidrFormattingModelBuilder.requestAlwaysCreateFullModel()
    try {
      WriteCommandAction.writeCommandAction(project)
        .withName(CLionCMakeBundle.message("cmake.addFileToProject.command.name", flavor.projectType))
        .withUndoConfirmationPolicy(UndoConfirmationPolicy.REQUEST_CONFIRMATION)
        .run<RuntimeException> {
          try {
            // Exceptions from the handler are logged instead of rethrown, so the command still
            // finishes.
            handler.handleNewFiles(files)
          }
          catch (ex: Exception) {
            LOG.error(ex)
          }
        }
    }
    finally {
      CidrFormattingModelBuilder.releaseAlwaysCreateFullModel()
    }
  }
}
