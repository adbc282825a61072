/*
 * Keeps the CMake tool window icon in step with a status, with one instance per project.
 * activateIcon and deactivateIcon switch between the live indicator and the original icon and
 * record whether it is active. setStatusIf applies a status only when its condition holds. The
 * public methods require the event dispatch thread and do nothing when the window is missing or
 * unavailable. Each icon is a badge over the current project flavor's tool window icon.
 */
package com.jetbrains.cidr.cpp.cmake.workspace.toolwindow

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.BadgeIconSupplier
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.CMakeToolWindowCondition.*
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.ToolWindowIconStatus.*

import javax.swing.Icon

@Service(Service.Level.PROJECT)
internal class CMakeToolWindowIconStatusService(val project: Project) {
  companion object {
    fun getInstance(project: Project): CMakeToolWindowIconStatusService = project.service()
  }

  private var status = ToolWindowIconStatus.NON_ACTIVE
  private var active = false

  @RequiresEdt
  fun activateIcon() {
    val window = getToolWindow() ?: return
    status = SUCCESS
    window.setToolWindowIcon { it.liveIndicatorIcon }
    active = true
  }

  @RequiresEdt
  fun deactivateIcon() {
    val window = getToolWindow() ?: return
    // The original icon returns only if the window is visible or the status was SUCCESS, so a
    // WARNING or ERROR badge on a hidden window stays. The active flag is still cleared.
    if (window.isVisible || status == SUCCESS) {
      status = NON_ACTIVE
      window.setToolWindowIcon { it.originalIcon }
    }
    active = false
  }

  @RequiresEdt
  fun setStatusIf(status: ToolWindowIconStatus, condition: CMakeToolWindowCondition = NONE) {
    if (!evaluateCondition(condition)) return
    val window = getToolWindow() ?: return
    this.status = status
    window.setToolWindowIcon {
      when (status) {
        SUCCESS -> it.liveIndicatorIcon
        WARNING -> it.warningIcon
        ERROR -> it.errorIcon
        NON_ACTIVE -> it.originalIcon
      }
    }
  }

  private fun evaluateCondition(condition: CMakeToolWindowCondition): Boolean =
    when (condition) {
      NONE -> true
      TOOLWINDOW_IS_NOT_VISIBLE -> getToolWindow()?.isVisible != true
      ICON_IS_NOT_ACTIVE -> !active
    }

  private fun getToolWindow(): ToolWindow? =
    ToolWindowManager.getInstance(project).getToolWindow("CMake")?.takeIf(ToolWindow::isAvailable)

  private fun ToolWindow.setToolWindowIcon(iconSupplier: (BadgeIconSupplier) -> Icon) {
    val icon = BadgeIconSupplier(CMakeProjectFlavorService.getInstance(this@CMakeToolWindowIconStatusService.project).getFlavor().toolwindowIcon)
    setIcon(iconSupplier(icon))
  }
}
