/*
 * Defines a GDB-server debug configuration that is created through the West run configuration
 * factory and named from the bundle; its server executable is the project's calculated West
 * executable path.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.settings.calculateWestExecutablePath
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration

class WestDebugConfiguration(project: Project) : GdbServerRunConfiguration(
  project,
  WestRunConfigurationFactory(WestRunConfigurationType()),
  CLionWestBundle.message("west.debug.configuration.name")
) {

  override fun getServerExecutable(): String {
    return project.calculateWestExecutablePath()
  }
}
