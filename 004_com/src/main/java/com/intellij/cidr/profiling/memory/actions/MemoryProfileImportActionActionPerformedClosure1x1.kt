/*
 * Runs as the suspend body of the import action's coroutine and reaches the action's protected
 * members through MemoryProfileImportActionMembers. Parsing runs on the calling coroutine's
 * dispatcher; only building the panel and showing the tab move to the EDT.
 */
package com.intellij.cidr.profiling.memory.actions

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.cidr.profiling.memory.ui.MemoryProfileOutputPanel
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The import's work once a file is chosen: parses it into a new problems tree and shows the tree in a tab of the
 * profiler's executor, named after the file.
 */
class MemoryProfileImportActionActionPerformedClosure1x1(
  private val project: Project,
  private val action: MemoryProfileImportAction,
  private val e: AnActionEvent,
  private val environment: MemoryProfileEnvironment,
  private val filePath: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val name = MemoryProfileImportActionMembers.getProfilerName(action)
    val dataModel = MemoryProfileTreeDataModel(name, project)
    // Parsing fills dataModel before any UI exists. When it fails, a warning is logged and no tab
    // is opened.
    if (!MemoryProfileImportActionMembers.tryParse(action, e, environment, filePath, scope, dataModel)) {
      logger<MemoryProfileImportAction>().warn("Failed to perform Import action, because $filePath can't be parsed")
      return
    }
    // The Swing panel and the run content manager are used on the event dispatch thread, hence the
    // switch after parsing.
    withContext(Dispatchers.EDT) {
      val panel = MemoryProfileOutputPanel(dataModel, MemoryProfileImportActionMembers.getEditSettingsAction(action),
                                           MemoryProfileImportActionMembers.getTreePopupId(action), project)
      // The descriptor has no process handler or console, only the panel. The title joins the
      // profiler name and the file's base name: a profiler name P and the path /tmp/run/out.xml
      // give "P: out.xml".
      val descriptor = RunContentDescriptor(null, null, panel, "$name: ${File(filePath).name}")
      RunContentManager.getInstance(project).showRunContent(MemoryProfileImportActionMembers.getExecutor(action), descriptor)
    }
  }
}
