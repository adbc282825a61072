/*
 * Registers the West run configuration type with its display name, description, icon and help
 * topic, and hands out a single factory for creating its configurations; DumbAware lets it be used
 * while indexing runs.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.ClionWestIcons
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeBase
import com.intellij.openapi.project.DumbAware

class WestRunConfigurationType : ConfigurationTypeBase(
  ID,
  CLionWestBundle.message("west.run.configuration.display.name"),
  CLionWestBundle.message("west.run.configuration.description"),
  ClionWestIcons.West), DumbAware {

  override fun getHelpTopic(): String {
    return "reference.west.run.debug"
  }

  override fun getConfigurationFactories(): Array<ConfigurationFactory> {
    return arrayOf(WestRunConfigurationFactory(this))
  }

  companion object {
    /**
     * Passed to the base class as this type's identifier.
     */
    const val ID: String = "WestRunConfiguration"
  }
}
