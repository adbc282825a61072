package com.jetbrains.rider.protocol.components

import com.intellij.notification.Notification
import com.intellij.notification.NotificationListener
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import javax.swing.event.HyperlinkEvent

/**
 * The link of the notification that the backend's caches are corrupted: it ends the notification and runs the IDE's
 * Invalidate Caches action, which restarts it.
 */
internal class RdShellModelListenerExtensionCreatedClosure3x1 : NotificationListener {
  override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
    if (event.eventType != HyperlinkEvent.EventType.ACTIVATED) return
    notification.expire()
    val action = ActionManager.getInstance().getAction("InvalidateCaches") ?: return
    action.actionPerformed(AnActionEvent.createFromDataContext("Notification", action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT))
  }
}
