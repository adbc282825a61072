package com.intellij.clion.west.execution

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.manager.CLionRunConfigurationManagerHelper

/** The run configurations a loaded West project gets: one West flash-and-debug configuration. */
class WestRunConfigurationManagerHelper : CLionRunConfigurationManagerHelper {
  override fun generateConfigurations(project: Project): List<RunConfiguration> =
    listOf(WestRunConfigurationFactory(WestRunConfigurationType()).createTemplateConfiguration(project))
}
