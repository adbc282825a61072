/*
 * Gives user feedback for embedded jobs. The two download functions post a notification in the
 * Embedded Development group: information on success, error on failure. showErrorMessage opens a
 * modal error dialog. All three accept a null project.
 */
package com.intellij.clion.embedded.execution.ui

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/**
 * Notifications and messages of the embedded-development jobs, in the "Embedded Development" group.
 */
object EmbeddedMessages {
  /**
   * Each Notification names its group by this string, so the string must match the name under
   * which the group is registered.
   */
  const val NOTIFICATION_GROUP: String = "Embedded Development"

  @JvmStatic
  fun showSuccessfulDownloadNotification(project: Project?) {
    Notifications.Bus.notify(Notification(NOTIFICATION_GROUP, EmbeddedBundle.message("firmware.download.success"), NotificationType.INFORMATION), project)
  }

  @JvmStatic
  fun showFailedDownloadNotification(project: Project?) {
    Notifications.Bus.notify(Notification(NOTIFICATION_GROUP, EmbeddedBundle.message("firmware.download.failed"), NotificationType.ERROR), project)
  }

  @JvmStatic
  fun showErrorMessage(project: Project?, title: String, message: String?) {
    // A null message becomes an empty string. The dialog takes the message before the title, the
    // reverse of this function's parameters.
    Messages.showErrorDialog(project, message ?: "", title)
  }
}
