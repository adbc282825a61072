/*
 * Extension functions on CallEngineStatusContext that turn a task callback's outcome into a
 * notification through PackageManagerUtils.makeNotification, at information, warning or error
 * level, for the context's project. showErrorWithOutputLink adds a Show output action that reopens
 * the package manager's console at the run that failed.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService

/** Notifications that the callbacks of an engine task show. */
class CallEngineContextUtils {
  companion object {
    /**
     * Only the info level takes actions; the warning and error helpers attach none.
     */
    fun CallEngineStatusContext.showInfo(content: String, actions: List<AnAction> = listOf()) =
      PackageManagerUtils.makeNotification(project, content, NotificationType.INFORMATION, actions)

    fun CallEngineStatusContext.showWarn(content: String) =
      PackageManagerUtils.makeNotification(project, content, NotificationType.WARNING)

    fun CallEngineStatusContext.showError(content: String) =
      PackageManagerUtils.makeNotification(project, content, NotificationType.ERROR)

    /** An error with a link to the console of the package manager, at the output of the failed run. */
    fun CallEngineStatusContext.showErrorWithOutputLink(content: String, packageManager: VCPKGPackageManager) {
      // Only a FailedContext carries a run id; for a success or exception context it is null, and
      // the action restores with null.
      val executionId = (this as? CallEngineStatusContext.FailedContext)?.executionId
      val showOutput = object : AnAction(PackageManagerBundle.message("vcpkg.notification.show.output")) {
        override fun actionPerformed(e: AnActionEvent) {
          // The console is looked up when the link is clicked, not when the notification is made.
          PackageManagerConsolesService.getInstance(project).getConsole(packageManager).restoreExecutionId(executionId)
        }
      }
      PackageManagerUtils.makeNotification(project, content, NotificationType.ERROR, listOf(showOutput))
    }
  }
}
