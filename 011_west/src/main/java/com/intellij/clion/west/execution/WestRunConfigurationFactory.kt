/*
 * Creates west run configurations. Templates are WestRunConfiguration instances named with the
 * bundle's default name, and their options are stored as WestRunConfigurationOptions. The factory
 * has a fixed id and stays editable while the IDE is indexing.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunConfigurationOptions
import com.intellij.openapi.project.Project

class WestRunConfigurationFactory(type: ConfigurationType) : ConfigurationFactory(type) {
  override fun createTemplateConfiguration(project: Project): RunConfiguration {
    return WestRunConfiguration(project, this, CLionWestBundle.message("west.run.configuration.target.name"))
  }

  override fun getId(): String {
    return "WestRunConfiguration"
  }

  override fun isEditableInDumbMode(): Boolean {
    return true
  }

  override fun getOptionsClass(): Class<out RunConfigurationOptions> {
    // WestRunConfiguration.getOptions casts its options to this class, so the two must match.
    return WestRunConfigurationOptions::class.java
  }
}
