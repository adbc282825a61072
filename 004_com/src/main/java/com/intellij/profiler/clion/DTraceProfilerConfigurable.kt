/*
 * Edits the DTrace profiler's settings state through three form fields. createComponent first
 * copies the state into the fields, isModified compares the fields with it, apply writes them back
 * and reset copies the state again, so unsaved edits live only in the fields.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

/** The DTrace profiler's page (macOS): sampling frequency, output folder and whether output is deleted on exit. */
class DTraceProfilerConfigurable(private val settings: SimpleProfilerSettingsState) : SearchableConfigurable {
  /**
   * Accepts whole numbers from zero to Int.MAX_VALUE, so a zero sampling rate can be saved from
   * this page.
   */
  private val frequencyField = IntegerField(null, 0, Int.MAX_VALUE)
  private val outputDirectoryField = TextFieldWithBrowseButton()
  private val deleteOutputOnExitCheckBox = JBCheckBox(profilerMessage("profiler.delete.files.on.exit.checkbox"))

  override fun getId() = "dynamic.analysis.tools.profiler.dtrace"
  override fun getDisplayName() = profilerMessage("dtrace.profiler.configurable.name")

  override fun createComponent(): JComponent {
    reset()
    return panel {
      row(profilerMessage("profiler.sampling.frequency.label")) { cell(frequencyField).align(AlignX.FILL) }
      row(profilerMessage("profiler.output.directory.label")) { cell(outputDirectoryField).align(AlignX.FILL) }
      row { cell(deleteOutputOnExitCheckBox) }
    }
  }

  /**
   * A null output directory counts as empty and the field is compared after trimming, so a null
   * folder against a blank field is not a change.
   */
  override fun isModified() = settings.samplingFrequency != frequencyField.value ||
                              (settings.outputDirectory ?: "") != outputDirectoryField.text.trim() ||
                              settings.deleteOutputOnExit != deleteOutputOnExitCheckBox.isSelected

  override fun apply() {
    settings.samplingFrequency = frequencyField.value
    // The trimmed text is saved, so an empty field stores an empty string rather than null.
    settings.outputDirectory = outputDirectoryField.text.trim()
    settings.deleteOutputOnExit = deleteOutputOnExitCheckBox.isSelected
  }

  override fun reset() {
    frequencyField.value = settings.samplingFrequency
    outputDirectoryField.text = settings.outputDirectory ?: ""
    deleteOutputOnExitCheckBox.isSelected = settings.deleteOutputOnExit
  }
}
