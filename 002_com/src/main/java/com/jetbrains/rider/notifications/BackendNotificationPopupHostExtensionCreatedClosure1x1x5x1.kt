package com.jetbrains.rider.notifications

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rider.model.RdOpenSettingsAction
import com.jetbrains.rider.protocol.getProjectSessionOrNull

/** The notification's settings action: opens the settings page the backend names, filtered as it says, for the session's project. */
internal class BackendNotificationPopupHostExtensionCreatedClosure1x1x5x1(private val session: ClientAppSession, private val action: RdOpenSettingsAction,
                                                                          text: String) : NotificationAction(text) {
  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    ShowSettingsUtilImpl.showSettingsDialog(session.getProjectSessionOrNull()?.project, action.id, action.filter)
  }
}
