package com.jetbrains.rider.notifications

import com.intellij.notification.NotificationType
import com.jetbrains.rider.model.RdNotificationSeverity

/** The kind of notification that shows a backend notification of [severity]. */
fun getAsNotificationType(severity: RdNotificationSeverity): NotificationType = when (severity) {
  RdNotificationSeverity.Info -> NotificationType.INFORMATION
  RdNotificationSeverity.Warning -> NotificationType.WARNING
  RdNotificationSeverity.Error -> NotificationType.ERROR
}
