/*
 * Drives the CMake tool window icon from reload events. A reload that starts turns on the live
 * icon; a reload that finishes turns it off and picks a status from the messages of the last load.
 * Both steps are posted to the UI thread with runInEdt.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.CMakeToolWindowCondition
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.CMakeToolWindowIconStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.ToolWindowIconStatus

/** Shows a reload on the CMake tool window icon: live while it runs, then its outcome while the window is hidden. */
internal class CMakeToolWindowFactoryInitClosure2(private val project: Project) : CMakeWorkspaceListener {
  override fun reloadingStarted() = runInEdt {
    CMakeToolWindowIconStatusService.getInstance(project).activateIcon()
  }

  override fun reloadingFinished(canceled: Boolean) = runInEdt {
    val service = CMakeToolWindowIconStatusService.getInstance(project)
    // The messages are read when this runs, from those the workspace kept of the last load.
    val messages = CMakeWorkspace.getInstance(project).lastMessages
    // The first matching case wins, and a cancelled reload is NON_ACTIVE whatever its messages.
    // Otherwise, one error with three warnings gives ERROR, warnings alone give WARNING, and
    // neither gives SUCCESS.
    val status = when {
      canceled -> ToolWindowIconStatus.NON_ACTIVE
      messages.any { it.isError } -> ToolWindowIconStatus.ERROR
      messages.any { it.level == CMakeMessage.MessageLevel.WARNING } -> ToolWindowIconStatus.WARNING
      else -> ToolWindowIconStatus.SUCCESS
    }
    // The live indicator is turned off before the outcome status is set.
    service.deactivateIcon()
    // The status applies only under the condition that the tool window is not visible.
    service.setStatusIf(status, CMakeToolWindowCondition.TOOLWINDOW_IS_NOT_VISIBLE)
  }
}
