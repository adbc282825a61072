/*
 * Supplies devicetree support with CMake configuration data only while a West run configuration is
 * selected and the CMake workspace is initialized.
 */
package com.intellij.clion.west.dts

import com.intellij.clion.west.settings.WestDefaultCMakeSettingsProvider
import com.intellij.dts.clion.impl.DtsCMakeModelConfigurationDataProvider
import com.intellij.execution.RunManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

internal class WestDtsConfigurationDataProvider : DtsCMakeModelConfigurationDataProvider {
  override fun getCMakeModelConfigurationData(project: Project): CMakeModelConfigurationData? {
    val workspace = CMakeWorkspace.getInstance(project)
    if (!workspace.isInitialized) return null

    return when (RunManager.getInstance(project).selectedConfiguration?.type?.id) {
      "WestRunConfiguration" -> {
        // Takes the first configuration whose name counts as a West profile name; the result is
        // null if the model is absent or no name matches.
        workspace.model?.configurationData
          ?.firstOrNull { WestDefaultCMakeSettingsProvider.Util.isWestProfileName(it.configName) }
      }
      else -> null
    }
  }
}
