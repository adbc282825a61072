// Stand-in for the platform's "Settings" action: opens the settings dialog of a project (printed; no dialog tree here).
package com.intellij.ide.actions

import com.intellij.idea.Host
import com.intellij.openapi.project.Project

object ShowSettingsAction {
  @JvmStatic
  fun perform(project: Project?) {
    Host.out("[settings] dialog opened for ${project?.name ?: "the application"}")
  }
}
