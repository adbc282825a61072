/*
 * Creates a notification in the West notification group, attaches the given actions and shows it
 * for the receiver project.
 */
package com.intellij.clion.west.util

import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project

internal fun Project.makeWestNotification(
  content: String, notificationType: NotificationType,
  actions: List<AnAction> = emptyList(), notificationActions: List<(Notification) -> Unit> = emptyList(),
) {
  val notification = NotificationGroupManager.getInstance().getNotificationGroup("west.notification.group")
    .createNotification(content, notificationType)
  actions.forEach { notification.addAction(it) }
  // Each callback receives the notification before it is shown, so any changes it makes are
  // already in place when notify runs.
  notificationActions.forEach { it(notification) }
  notification.notify(this)
}
