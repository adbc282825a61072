/*
 * Registers the run-configuration kind for single C/C++ source files. The IDE lists it under a
 * localized name and description with the application icon. It builds each template through one
 * factory that shares the type's ID and starts a CppFileRunConfiguration with an empty name.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import javax.swing.Icon

class CppFileRunConfigurationType : ConfigurationType {
  /**
   * An anonymous factory bound to this type. getConfigurationFactories returns it as the only
   * element, so lookups at index 0 find it.
   */
  private val factory = object : ConfigurationFactory(this) {
    override fun getId(): String = ID

    override fun createTemplateConfiguration(project: Project): RunConfiguration = CppFileRunConfiguration(project, this, "")
  }

  override fun getDisplayName(): String = CLionRunFileBundle.message("configuration.type.name")
  override fun getConfigurationTypeDescription(): String = CLionRunFileBundle.message("configuration.type.description")
  override fun getIcon(): Icon = AllIcons.RunConfigurations.Application
  override fun getId(): String = ID
  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)

  companion object {
    const val ID: String = "CppFileRunConfiguration"
  }
}
