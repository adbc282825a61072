/*
 * Reads the saved STM32CubeCLT location from the settings state and reports whether its validation
 * result is ok.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.validateStm32CubeClt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun isCubeCltValid(): Boolean {
  // The settings read and the validation both run on the IO dispatcher, so the suspending caller's
  // thread does not block.
  return withContext(Dispatchers.IO) {
    val cltLocation: String = EmbeddedSettingsState.getInstance().stm32CubeCLTLocation
    validateStm32CubeClt(cltLocation)
      .isOk()
  }
}
