/*
 * Registers the "Embedded GDB Server" run configuration type. Its single factory creates
 * CustomGdbServerRunConfiguration objects named by a bundle string, and the type reports a fixed
 * id, a localized name and description, and the generic application icon.
 */
package com.intellij.clion.embedded.execution.custom

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import javax.swing.Icon

/**
 * The run configuration type of "Embedded GDB Server".
 */
class CustomGdbServerRunConfigurationType : ConfigurationType {
  private val factory = object : ConfigurationFactory(this) {
    override fun createTemplateConfiguration(project: Project): RunConfiguration =
      CustomGdbServerRunConfiguration(project, this, EmbeddedBundle.message("custom.gdb.server.configuration.name"))
  }

  /**
   * The id is a fixed literal, unlike the localized display name, so it stays the same in every
   * IDE language.
   */
  override fun getId(): String = "com.jetbrains.cidr.embedded.customgdbserver.type"

  override fun getDisplayName(): String = EmbeddedBundle.message("custom.gdb.server.configuration.name")

  override fun getConfigurationTypeDescription(): String = EmbeddedBundle.message("custom.gdb.server.configuration.description")

  override fun getIcon(): Icon = AllIcons.RunConfigurations.Application

  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)
}
