/*
 * Checks that a notification popup sent from the backend shows up on the IDE side and that clicks
 * on it travel back to the backend. The test calls the shell model's showNotificationPopup
 * synchronously and gets a result object, then subscribes to its two click signals. It finds the
 * shown notification and checks its group, type and action labels. It then fires two actions
 * directly and polls until both clicks have been recorded. Signal handlers may run on another
 * thread, so clicks are gathered in a thread-safe list.
 */
package com.jetbrains.rider.notifications

import com.intellij.idea.Host
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.NotificationPopupModel
import com.jetbrains.rider.model.RdNotificationSeverity
import com.jetbrains.rider.model.RdOpenSettingsAction
import com.jetbrains.rider.model.rdShellModel
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class BackendNotificationJobsTest {
  /** A notification popup the backend shows reaches the registered root listener: a notification with its actions, whose clicks go back. */
  @Test
  fun `the backend's notification shows with its command, dismissal and additional actions, and each click reaches the backend`(@TempDir dir: Path) {
    // The host is started and its protocol manager read before the project is opened, and the
    // project's protocol host is used afterwards.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    // The `!!` fails the test at once if no peer is registered for the project's protocol.
    val shell = StandInBackendPeer.of(project.protocolHost.protocol)!!.protocol.rdShellModel
    // The resulting action labels follow these arguments in order: command "Fix", dismissal
    // "Ignore", then the additional "Later" and "Never". The settings action comes last as "Open
    // Settings".
    val result = shell.showNotificationPopup.sync(NotificationPopupModel("Toolset", "No compiler found", null, "Fix", "Ignore", false, false,
                                                                         RdOpenSettingsAction("CPPToolchains", null), listOf("Later", "Never"), RdNotificationSeverity.Warning))
    // Handlers may fire off the test thread while the test thread reads the list in its polling
    // loop.
    val clicks = CopyOnWriteArrayList<String>()
    result.onExecuteCommand.advise(Lifetime.Eternal) { clicks += "execute" }
    // The recorded value is the index within the additional list, so clicking "Never" records
    // "additional 1".
    result.onAdditionalAction.advise(Lifetime.Eternal) { clicks += "additional $it" }
    // last picks the newest notification with this title if more than one was shown.
    val notification = Host.notifications.last { it.title == "Toolset" }
    assertEquals("Backend notifications", notification.groupId)
    assertEquals(NotificationType.WARNING, notification.type)
    assertEquals(listOf("Fix", "Ignore", "Later", "Never", "Open Settings"), notification.actions.map { it.templatePresentation.text })
    // The data context answers only Notification.KEY, looked up by name, and returns null for
    // every other key.
    val event = AnActionEvent.createFromDataContext("", null, DataContext { if (it == Notification.KEY.name) notification else null })
    (notification.actions[3] as NotificationAction).actionPerformed(event, notification)
    (notification.actions[0] as NotificationAction).actionPerformed(event, notification)
    // Polls every 20 ms for up to 10 seconds; on timeout the next assertion fails with the clicks
    // received so far.
    val end = System.currentTimeMillis() + 10_000
    while (clicks.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
    assertEquals(listOf("additional 1", "execute"), clicks)
    // Running an action is expected to expire the notification.
    assertTrue(notification.isExpired)
  }
}
