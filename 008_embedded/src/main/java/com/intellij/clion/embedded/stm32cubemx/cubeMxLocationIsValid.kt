/*
 * Reads the saved STM32CubeMX location from the settings state and reports whether its validation
 * result is ok.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.validateStm32CubeMx

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun isCubeMxValid(): Boolean {
  // The settings read and the validation both run on the IO dispatcher, so the suspending caller's
  // thread does not block.
  return withContext(Dispatchers.IO) {
    val mxLocation: String = EmbeddedSettingsState.getInstance().stm32CubeMXLocation
    validateStm32CubeMx(mxLocation)
      .isOk()
  }
}
