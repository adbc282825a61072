/*
 * After a CMake reload that was not canceled, regenerates run configurations through
 * WestRunConfigurationManagerHelper, but only when the project flavor is CMakeWestFlavor and the
 * run configuration manager has configuration generation enabled.
 */
package com.intellij.clion.west

import com.intellij.clion.west.execution.WestRunConfigurationManagerHelper
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.execution.manager.CLionRunConfigurationManager

internal class WestWorkspaceListener(private val project: Project) : CMakeWorkspaceListener {
  override fun reloadingFinished(canceled: Boolean) {
    if (canceled) return

    val projectFlavor = CMakeProjectFlavorService.getInstance(project).getFlavor()
    if (projectFlavor is CMakeWestFlavor) {
      val manager = CLionRunConfigurationManager.getInstance(project)
      if (!manager.isShouldGenerateConfigurations) return

      val helper = WestRunConfigurationManagerHelper()
      manager.updateRunConfigurations(helper)
    }
  }
}
