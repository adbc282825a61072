/*
 * Runs when the user picks the notification's command: it fires the backend's execute signal, then
 * expires the notification.
 */
package com.jetbrains.rider.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.NotificationPopupModelResult

/** The notification's command: the backend runs it; the notification expires. */
internal class BackendNotificationPopupHostExtensionCreatedClosure1x1x2x1(commandTitle: String, private val result: NotificationPopupModelResult) : NotificationAction(commandTitle) {
  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    // The signal carries Unit, because the backend needs to learn only that the command was
    // chosen.
    result.onExecuteCommand.fire(Unit)
    notification.expire()
  }
}
