/*
 * Provides a base toolbar action, shown with the Import icon, that lets the user pick one XML file
 * and starts background work to import it. When the action runs it needs a project from the event.
 * It opens a chooser limited to a single xml file. For the chosen file it looks up the project's
 * memory-profile environment and checks that the path exists, then launches the work in the
 * coroutine scope of the project's ValgrindScopeService. Subclasses supply the profiler name, the
 * settings action, the tree popup id, the executor and the parsing step.
 */
package com.intellij.cidr.profiling.memory.actions

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment
import com.intellij.cidr.profiling.memory.MemoryProfileEnvironmentProvider
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.cidr.profiling.valgrind.ValgrindScopeService
import com.intellij.execution.Executor
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class MemoryProfileImportAction : AnAction(AllIcons.ToolbarDecorator.Import) {
  companion object {
    private val LOG = logger<MemoryProfileImportAction>()

    @JvmStatic
    protected fun getLogMessage(reason: String): String = "Failed to perform Import action, because $reason"
  }

  /**
   * Update checks for this action run on a background thread rather than on the event dispatch
   * thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.getData(CommonDataKeys.PROJECT)
    if (project == null) {
      LOG.warn(getLogMessage("project is null"))
      return
    }
    val fileDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor("xml")
    // Called only for a file the user picks; if the project has no memory-profile environment, the
    // file is dropped without a log entry.
    val importXML = { file: VirtualFile ->
      val environment = MemoryProfileEnvironmentProvider.getEnvironment(project)
      if (environment != null) {
        val filePath = file.path
        if (!FileUtil.exists(filePath)) {
          LOG.warn(getLogMessage("filePath doesn't exist"))
        } else {
          // The work runs in the service's scope, so it can outlive this call; the action itself
          // and the original event are passed to the launched block.
          project.service<ValgrindScopeService>().scope.launch(
            block = MemoryProfileImportActionActionPerformedClosure1x1(project, this@MemoryProfileImportAction, e, environment, filePath)
          )
        }
      }
    }
    FileChooser.chooseFile(fileDescriptor, project, null, importXML)
  }

  protected abstract fun getProfilerName(): String

  protected abstract fun getEditSettingsAction(): AnAction

  protected abstract fun getTreePopupId(): String

  protected abstract fun getExecutor(): Executor

  protected abstract fun tryParse(e: AnActionEvent, environment: MemoryProfileEnvironment, filePath: String, scope: CoroutineScope, dataModel: MemoryProfileTreeDataModel): Boolean
}
