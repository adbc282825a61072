/*
 * Builds the embedded settings page, with one text field per tool location. Each field is bound to
 * the application-wide settings state and validated as it is edited. detectedBy also records each
 * field with its detector while the panel is built, and reset later fills blank fields from those
 * detectors. The validators and detectors are suspend functions, run with runBlockingCancellable.
 */
package com.intellij.clion.embedded.execution

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import java.nio.file.Path
import javax.swing.JTextField

/**
 * The locations of OpenOCD, STM32CubeMX and STM32CubeCLT. A blank location is detected when the page opens; each
 * location is checked as the user edits it.
 */
class EmbeddedSettingsConfigurable : BoundConfigurable(EmbeddedBundle.message("configurable.embedded.display.name"), "settings.embedded") {
  /**
   * The application service; the bound fields read and write its properties.
   */
  private val state = EmbeddedSettingsState.getInstance()

  /**
   * Filled only while createPanel runs, so reset finds fields to fill only after the panel has
   * been created.
   */
  private val detections = mutableListOf<Pair<JTextField, suspend () -> Path?>>()

  override fun createPanel(): DialogPanel {
    return panel {
      row(EmbeddedBundle.message("label.openocd.location")) {
        textField().columns(40).bindText(state::openOcdLocation).detectedBy { detectOpenOCD() }.validationInfo {
          // The OpenOCD validator returns a text with a validity flag. An invalid path shows the
          // text as a warning.
          val (text, valid) = runBlockingCancellable { validateOpenOCD(it.text) }
          if (valid) null else warning(text)
        }
      }
      row(EmbeddedBundle.message("label.stm32cubemx.location")) {
        textField().columns(40).bindText(state::stm32CubeMXLocation).detectedBy { detectSTM32CubeMX() }.validationInfo {
          // A null errorMessage from these validators means the location passes, and no warning is
          // shown.
          runBlockingCancellable { validateStm32CubeMx(it.text) }.errorMessage?.let { message -> warning(message) }
        }
      }
      row(EmbeddedBundle.message("label.stm32cubeclt.location")) {
        textField().columns(40).bindText(state::stm32CubeCLTLocation).detectedBy { detectSTM32CubeCLT() }.validationInfo {
          runBlockingCancellable { validateStm32CubeClt(it.text) }.errorMessage?.let { message -> warning(message) }
        }
      }
    }
  }

  private fun <T : JTextField> Cell<T>.detectedBy(detect: suspend () -> Path?): Cell<T> = apply { detections += component to detect }

  /** Blank locations show what detection finds; applying stores it. */
  override fun reset() {
    // super.reset loads the stored values first, so only locations still blank after that are
    // detected. A null detection leaves the field blank.
    super.reset()
    for ((field, detect) in detections) {
      if (field.text.isBlank()) runBlockingCancellable { detect() }?.let { field.text = it.toString() }
    }
  }
}
