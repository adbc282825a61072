/*
 * Extension point through which plugins contribute optional steps to the open-project wizard.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

/**
 * Supplies an optional step of the open-project wizard asynchronously.
 */
interface OpenWizardStepProvider {
  /**
   * A null result means this provider has no step, and it is dropped before the wizard is built.
   */
  fun getStep(project: Project): CompletableFuture<ConfigurableStepAdapter?>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OpenWizardStepProvider> = ExtensionPointName<OpenWizardStepProvider>("cidr.openWizardStepProvider")
  }
}
