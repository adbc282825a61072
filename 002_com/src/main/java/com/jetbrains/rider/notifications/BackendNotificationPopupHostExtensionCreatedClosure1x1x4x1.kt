package com.jetbrains.rider.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.NotificationPopupModelResult

/** One of the notification's additional actions: the backend is told its index; the notification expires. */
internal class BackendNotificationPopupHostExtensionCreatedClosure1x1x4x1(text: String, private val result: NotificationPopupModelResult,
                                                                          private val index: Int) : NotificationAction(text) {
  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    result.onAdditionalAction.fire(index)
    notification.expire()
  }
}
