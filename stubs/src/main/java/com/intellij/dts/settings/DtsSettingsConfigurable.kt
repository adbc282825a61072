// Stand-in for the devicetree plug-in's settings page: its Zephyr settings, unless a registered disabler turns them
// off for the project, and the CMake configuration whose devicetree the registered providers pick.
package com.intellij.dts.settings

import com.intellij.dts.clion.impl.DtsCMakeModelConfigurationDataProvider
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class DtsSettingsConfigurable(private val project: Project) : Configurable {
  override fun getDisplayName(): String = "Devicetree"

  override fun createComponent(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    val disabler = ExtensionPointName<DtsSettingsDisabler>("com.intellij.dts.settingsDisabler").extensionList.firstOrNull { it.disableSettings(project) }
    add(JLabel(if (disabler != null) "Zephyr settings: managed by the project (${disabler.javaClass.simpleName})" else "Zephyr settings: editable"))
    for (provider in ExtensionPointName<DtsCMakeModelConfigurationDataProvider>("com.intellij.dts.cmakeModelConfigurationDataProvider").extensionList) {
      val data = provider.getCMakeModelConfigurationData(project)
      val name = data?.let { it.javaClass.getMethod("getConfigName").invoke(it) }
      add(JLabel("CMake configuration from ${provider.javaClass.simpleName}: ${name ?: "none"}"))
    }
  }

  override fun isModified(): Boolean = false

  override fun apply() {}
}
