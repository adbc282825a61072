// Stand-in for the devicetree plug-in's extension that turns its own settings off for a project.
package com.intellij.dts.settings

import com.intellij.openapi.project.Project

interface DtsSettingsDisabler {
  fun disableSettings(project: Project): Boolean
}
