/*
 * Creates the CMake tool window with an empty panel and keeps its availability matched to whether
 * the CMake workspace is initialized. `init` sets availability once, then re-evaluates it on each
 * workspace initialized or shutdown event. A second subscription, to CMake workspace events, lasts
 * only as long as the CMake workspace.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener
import javax.swing.JPanel

class CMakeToolWindowFactory : ToolWindowFactory, DumbAware {
  companion object {
    const val TOOLWINDOW_ID = "CMake"
  }

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    val panel = JPanel()
    val contentManager = toolWindow.contentManager
    val content = contentManager.factory.createContent(panel, null, false)
    contentManager.addContent(content)
  }

  override fun shouldBeAvailable(project: Project): Boolean {
    // The window is available exactly when the workspace is initialized.
    return CMakeWorkspace.getInstance(project).isInitialized
  }

  override fun init(toolWindow: ToolWindow) {
    val project = (toolWindow as ToolWindowEx).project

    // the tool window stays hidden until the workspace is initialized
    updateAvailability(project, toolWindow)

    // This connection has no parent disposable, so it lasts as long as the project's message bus.
    project.messageBus.connect().subscribe(CidrWorkspaceListener.TOPIC, object : CidrWorkspaceListener {
      override fun initialized(workspace: CidrWorkspace) = updateAvailability(project, toolWindow)
      override fun shutdown(workspace: CidrWorkspace) = updateAvailability(project, toolWindow)
    })
    project.messageBus
      .connect(CMakeWorkspace.getInstance(project))
      .subscribe(CMakeWorkspaceListener.TOPIC, CMakeToolWindowFactoryInitClosure2(project))
  }

  fun updateAvailability(project: Project, toolWindow: ToolWindow) {
    // Runs on the EDT in non-modal state, so it waits while a modal dialog is open; the disposed
    // checks cover projects or windows closed before it runs.
    runInEdt(ModalityState.nonModal()) {
      if (project.isDisposed || toolWindow.isDisposed) return@runInEdt
      toolWindow.isAvailable = shouldBeAvailable(project)
    }
  }
}
