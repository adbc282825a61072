/*
 * Runs when the user picks the notification's dismissal: it fires the backend's dismiss signal,
 * then expires the notification.
 */
package com.jetbrains.rider.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.NotificationPopupModelResult

/** The notification's dismissal: the backend is told; the notification expires. */
internal class BackendNotificationPopupHostExtensionCreatedClosure1x1x3x1(commandTitle: String, private val result: NotificationPopupModelResult) : NotificationAction(commandTitle) {
  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    // The signal carries Unit, so the backend learns only that the user dismissed the
    // notification.
    result.onDismissCommand.fire(Unit)
    notification.expire()
  }
}
