/*
 * Passes run-configuration add and remove events to the project's CppFileWorkspaceProcessor. Each
 * event first turns the configuration into configuration data. Settings of any other configuration
 * type fail the safe cast and return early, so they never reach the processor.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.RunManagerListener
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Keeps the single-file build targets in step with the run configurations of the project.
 */
internal class CppFileRunManagerListener(private val project: Project) : RunManagerListener {
  override fun runConfigurationAdded(settings: RunnerAndConfigurationSettings) {
    val data = (settings.configuration as? CppFileRunConfiguration)?.createConfigurationData() ?: return
    project.service<CppFileWorkspaceProcessor>().addConfigurations(listOf(data))
  }

  override fun runConfigurationRemoved(settings: RunnerAndConfigurationSettings) {
    val data = (settings.configuration as? CppFileRunConfiguration)?.createConfigurationData() ?: return
    project.service<CppFileWorkspaceProcessor>().removeConfigurations(data)
  }
}
