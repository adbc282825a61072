/*
 * Posts CMake preset notifications through one shared notification group, with optional attached
 * actions. getShowProblemsAction builds an action that can go in the actions list and opens the
 * project errors tab of the Problems view.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.analysis.problemsView.toolWindow.ProblemsViewToolWindowUtils
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.jetbrains.cidr.cpp.CLionCMakeBundle

private const val presetsNotificationGroupName: String = "cmake-presets-notifications"

fun showPresetNotification(
  project: Project,
  @NlsContexts.NotificationTitle title: String,
  @NlsContexts.NotificationContent content: String,
  type: NotificationType,
  actions: List<AnAction> = emptyList()
) {
  // When actions collapse, KEEP_LEFTMOST keeps the first added action visible.
  val notification = NotificationGroupManager.getInstance().getNotificationGroup(presetsNotificationGroupName)
    .createNotification(title, content, type)
    .setCollapseDirection(Notification.CollapseActionsDirection.KEEP_LEFTMOST)
  // Actions are added in list order onto the same notification; an empty list posts it without
  // actions.
  actions.fold(notification) { builder, action -> builder.addAction(action) }.notify(project)
}

fun getShowProblemsAction(project: Project): NotificationAction {
  // This action expires: clicking it dismisses the notification and selects the project errors
  // tab.
  return NotificationAction.createExpiring(CLionCMakeBundle.message("notification.content.show.problems")) { _, _ ->
    ProblemsViewToolWindowUtils.selectProjectErrorsTab(project)
  }
}
