/*
 * Asks for devicetree settings to be disabled exactly when the project is an initialized West
 * project.
 */
package com.intellij.clion.west.dts

import com.intellij.clion.west.isInitializedWestProject
import com.intellij.dts.settings.DtsSettingsDisabler
import com.intellij.openapi.project.Project

class WestDtsSettingsDisabler : DtsSettingsDisabler {
  override fun disableSettings(project: Project): Boolean = isInitializedWestProject(project)
}
