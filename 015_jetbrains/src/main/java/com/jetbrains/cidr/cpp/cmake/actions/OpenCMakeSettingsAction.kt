/*
 * Opens the CMake settings page at a profile chosen by index, 0 by default, for the event's
 * project; both openProfile variants only print a line naming the page, profile and project.
 */
package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/** Opens the CMake settings page at a profile. */
class OpenCMakeSettingsAction @JvmOverloads constructor(private val profileIndex: Int = 0) : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Without a project in the event the action does nothing.
    val project = e.project ?: return
    openProfile(project, profileIndex)
  }

  companion object {
    @JvmStatic
    fun openProfile(project: Project, profileIndex: Int) {
      println("[host] open settings page CMakeSettings at profile $profileIndex of ${project.name}")
    }

    @JvmStatic
    fun openProfile(project: Project, profileName: String) {
      println("[host] open settings page CMakeSettings at profile $profileName of ${project.name}")
    }
  }
}
