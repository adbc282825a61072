/*
 * Checks the trimmed base directory on the IO dispatcher. It then calls tryDetect with the
 * STM32CubeMX and STM32CubeCLT detectors and the matching properties of the shared settings state.
 * It does this only for tools not already flagged as found.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.detectSTM32CubeCLT
import com.intellij.clion.embedded.execution.detectSTM32CubeMX

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CMakeSTM32CubeMXProjectSettingsStep<*>.detectTools() {
  val baseDirPath = myLocationField.text.trim()
  withContext(Dispatchers.IO) {
    checkBaseDirectory(baseDirPath)
  }
  val state = EmbeddedSettingsState.getInstance()
  var changed = false
  // A tool whose flag is already set is skipped, so its stored location is not passed to tryDetect
  // again.
  if (!this.stm32CubeMXDetected.get()) {
    if (tryDetect(state::stm32CubeMXLocation, ::detectSTM32CubeMX))
      changed = true
  }
  if (!this.cltFound.get()) {
    if (tryDetect(state::stm32CubeCLTLocation, ::detectSTM32CubeCLT)) {
      changed = true
    }
  }
  // checkValid runs once even if both tryDetect calls return true, and not at all if neither does.
  if (changed) {
    checkValid()
  }
}
