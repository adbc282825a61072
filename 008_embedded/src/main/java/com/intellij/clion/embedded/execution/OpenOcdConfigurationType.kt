/*
 * Registers the OpenOCD run configuration type with the platform. Its single factory creates
 * OpenOcdConfiguration objects named by a bundle string, and the type reports a fixed id, a
 * localized name and description, and the generic application icon.
 */
package com.intellij.clion.embedded.execution

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import javax.swing.Icon

/**
 * The run configuration type of "OpenOCD Download & Run".
 */
class OpenOcdConfigurationType : ConfigurationType {
  private val factory = object : ConfigurationFactory(this) {
    override fun createTemplateConfiguration(project: Project): RunConfiguration =
      OpenOcdConfiguration(project, this, EmbeddedBundle.message("openocd.configuration.name"))
  }

  /**
   * The id is a fixed literal, kept apart from the localized display name, so it does not change
   * with the IDE language.
   */
  override fun getId(): String = "com.jetbrains.cidr.embedded.openocd.conf.type"

  override fun getDisplayName(): String = EmbeddedBundle.message("openocd.configuration.name")

  override fun getConfigurationTypeDescription(): String = EmbeddedBundle.message("openocd.configuration.description")

  override fun getIcon(): Icon = AllIcons.RunConfigurations.Application

  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)
}
