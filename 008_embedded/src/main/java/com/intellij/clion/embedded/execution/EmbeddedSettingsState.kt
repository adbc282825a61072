/*
 * Holds the three tool locations as an application service persisted to embedded.xml. The
 * component is its own state: its public fields are what is saved, and loadState copies them back
 * one by one. Each location defaults to an empty string.
 */
package com.intellij.clion.embedded.execution

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

/**
 * Where the embedded-development tools are: OpenOCD, STM32CubeMX and STM32CubeCLT.
 */
@State(name = "EmbeddedSettings", storages = [Storage("embedded.xml")])
class EmbeddedSettingsState : PersistentStateComponent<EmbeddedSettingsState> {
  @JvmField
  var openOcdLocation: String = ""

  @JvmField
  var stm32CubeMXLocation: String = ""

  @JvmField
  var stm32CubeCLTLocation: String = ""

  override fun getState(): EmbeddedSettingsState = this

  /**
   * A new location field has to be copied here as well, or loading leaves it unchanged.
   */
  override fun loadState(state: EmbeddedSettingsState) {
    openOcdLocation = state.openOcdLocation
    stm32CubeMXLocation = state.stm32CubeMXLocation
    stm32CubeCLTLocation = state.stm32CubeCLTLocation
  }

  companion object {
    @JvmStatic
    fun getInstance(): EmbeddedSettingsState = ApplicationManager.getApplication().getService(EmbeddedSettingsState::class.java)
  }
}
