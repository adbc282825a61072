/*
 * Supplies the status bar with a RadResolveContextWidget for each project, offering it on every
 * project and status bar. Disposing a widget does nothing here, and the id string is what
 * distinguishes this widget from others.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.jetbrains.cidr.radler.RadBundle

class RadContextWidgetFactory : StatusBarWidgetFactory {
  override fun getId() = "ActiveRadlerBuildConfiguration"

  override fun getDisplayName() = RadBundle.message("configurable.name.c.resolve.context")

  override fun isAvailable(project: Project): Boolean = true

  override fun createWidget(project: Project): StatusBarWidget = RadResolveContextWidget(project)

  override fun disposeWidget(widget: StatusBarWidget) {}

  override fun canBeEnabledOn(statusBar: StatusBar) = true
}
