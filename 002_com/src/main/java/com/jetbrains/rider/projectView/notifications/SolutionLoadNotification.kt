/*
 * Shows opt-out notifications once a solution has loaded. Manager waits for the workspace model to
 * be synced and then for the project model to be ready, then asks every registered
 * SolutionLoadNotification extension to show itself. Each extension keeps a per-project boolean
 * under settingName, and once disableNotification sets it, showNotificationIfNeeded skips that
 * extension.
 */
package com.jetbrains.rider.projectView.notifications

import com.intellij.ide.util.PropertiesComponent
import com.intellij.notification.Notification
import com.intellij.notification.Notifications
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.WorkspaceModelEvents

abstract class SolutionLoadNotification(
  val project: Project,
) {
  abstract val settingName: String

  abstract fun createNotification(): Notification?

  fun showNotificationIfNeeded() {
    // A true setting means the notification was turned off; createNotification returning null also
    // suppresses it.
    if (PropertiesComponent.getInstance(project).getBoolean(settingName)) return
    val notification = createNotification() ?: return
    Notifications.Bus.notify(notification, project)
  }

  protected fun disableNotification() =
    PropertiesComponent.getInstance(project).setValue(settingName, true)

  class Manager(project: Project) : LifetimedService() {
    init {
      val lifetimeDef = serviceLifetime.createNested()
      val lifetime = lifetimeDef.lifetime
      WorkspaceModelEvents.getInstance(project).synced.whenTrue(lifetime) {
        project.solution.riderSolutionLifecycle.isProjectModelReady.whenTrue(lifetime) {
          // Terminating the nested lifetime drops both subscriptions, so later flips of either
          // flag do not show the notifications again.
          lifetimeDef.terminate()
          EP_NAME.getExtensions(project).forEach(SolutionLoadNotification::showNotificationIfNeeded)
        }
      }
    }
  }

  companion object {
    val EP_NAME: ExtensionPointName<SolutionLoadNotification> =
      ExtensionPointName.create("com.intellij.solutionLoadNotification")
  }
}
