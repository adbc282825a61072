/*
 * Wraps a searchable configurable as one wizard step. It builds the step's UI lazily and
 * identifies steps by configurable id, so equality and hashing agree.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.ide.wizard.StepAdapter
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.util.ui.update.UiNotifyConnector

import javax.swing.JComponent

class ConfigurableStepAdapter(val configurable: SearchableConfigurable,
                              val priority: Int,
                              val apply: () -> Unit) : StepAdapter() {
  private var panel: JComponent? = null

  override fun getPreferredFocusedComponent(): JComponent? = configurable.preferredFocusedComponent

  /**
   * Creates the component once and caches it; reset runs when it is first shown, loading current
   * settings into the new UI. A null component is not cached, so creation is retried on the next
   * call.
   */
  override fun getComponent() = panel ?: configurable.createComponent().also { panel = it }?.also { UiNotifyConnector.doWhenFirstShown(it) { configurable.reset() } }

  override fun equals(other: Any?) = other is ConfigurableStepAdapter && configurable.id == other.configurable.id

  override fun hashCode(): Int {
    return configurable.id.hashCode()
  }
}
