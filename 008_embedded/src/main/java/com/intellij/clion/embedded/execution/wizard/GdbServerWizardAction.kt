/*
 * Creates an Embedded GDB Server run configuration from the registered
 * CustomGdbServerRunConfigurationType and lets GdbServerWizard fill it in. Only when the wizard
 * ends with OK is the configuration added to the run manager and made the selected one. On cancel
 * it is never added.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfigurationType
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/**
 * Opens the GDB-server setup wizard on a new "Embedded GDB Server" configuration; finishing adds it to the
 * project's run configurations and selects it.
 */
class GdbServerWizardAction : AnAction() {
  override fun update(e: AnActionEvent) {
    // Without a project the action is hidden, not just disabled.
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // single() throws if the type is registered zero times or more than once.
    val type = ConfigurationType.CONFIGURATION_TYPE_EP.extensionList.filterIsInstance<CustomGdbServerRunConfigurationType>().single()
    val runManager = RunManager.getInstance(project)
    val settings = runManager.createConfiguration(EmbeddedBundle.message("custom.gdb.server.configuration.name"), type.configurationFactories[0])
    if (GdbServerWizard(project, settings).showAndGet()) {
      runManager.addConfiguration(settings)
      runManager.selectedConfiguration = settings
    }
  }
}
