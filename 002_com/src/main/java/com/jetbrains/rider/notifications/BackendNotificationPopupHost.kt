/*
 * Handles the backend's requests to show notification popups once the shell protocol extension
 * exists, by registering a handler on the model's showNotificationPopup call. Each call builds an
 * IDE Notification from the popup model and returns a task that is already completed with a fresh
 * result object, whose onHyperLinkClick signal is fired from the notification's hyperlink
 * listener. Execute, dismiss and additional actions receive that result object, while the
 * open-settings action receives the session instead. The notification expires when the call's
 * lifetime terminates and is shown against the session's project, if there is one.
 */
package com.jetbrains.rider.notifications

import com.intellij.notification.Notification
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.NotificationPopupModelResult
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import com.jetbrains.rider.settings.RdClientDotnetBundle

class BackendNotificationPopupHost: RootExtListener<RdShellModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: RdShellModel) {
        model.showNotificationPopup.set { lf, popupModel ->
            val task = RdTask<NotificationPopupModelResult>()
            // The task is completed before the notification is shown, so the caller gets the
            // result object at once and any later user interaction reaches it only through the
            // result's signals.
            val result = NotificationPopupModelResult()
            task.set(result)
            val notification = Notification(
                if (popupModel.silent) "Backend log only notifications" else "Backend notifications",
                popupModel.title, popupModel.body, getAsNotificationType(popupModel.rdNotificationSeverity))
            if (popupModel.hasHyperlink) {
                // Both listener arguments are ignored, so any hyperlink event fires the same
                // signal with no payload.
                notification.setListener { _, _ -> result.onHyperLinkClick.fire(Unit) }
            }
            popupModel.executeCommandTitle?.let { commandTitle->
                notification.addAction(BackendNotificationPopupHostExtensionCreatedClosure1x1x2x1(commandTitle, result))
            }
            popupModel.dismissCommandTitle?.let { commandTitle->
                notification.addAction(BackendNotificationPopupHostExtensionCreatedClosure1x1x3x1(commandTitle, result))
            }

            // Each additional action title is passed with its position in the list, together with
            // the shared result object.
            popupModel.additionalActions?.forEachIndexed { index, s ->
                notification.addAction(BackendNotificationPopupHostExtensionCreatedClosure1x1x4x1(s, result, index))
            }

            popupModel.openSettingsAction?.let { action ->
                val text = RdClientDotnetBundle.message("open.settings.action.text")
                notification.addAction(BackendNotificationPopupHostExtensionCreatedClosure1x1x5x1(session, action, text))
            }

            // Ties the popup to the request's lifetime, so a notification still on screen is
            // expired when the backend side ends the call.
            lf.onTermination {
                notification.expire()
            }
            val projectSession = session.getProjectSessionOrNull()
            // When the session has no project session, null is passed as the project.
            notification.notify(projectSession?.project)
            task
        }
    }
}
