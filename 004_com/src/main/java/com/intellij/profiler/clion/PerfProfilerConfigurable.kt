/*
 * Builds the Perf settings page. createComponent makes the path, frequency and output-directory
 * fields from the stored SimpleProfilerSettingsState, and buildPanel lays them out and adds the
 * two checkboxes. reset copies the stored state into the widgets, apply copies the widgets back,
 * and isModified compares the two. Strings are trimmed on both sides, so a null and a blank value
 * compare equal. All three methods dereference the widgets with !!, so createComponent has to run
 * before any of them.
 */
package com.intellij.profiler.clion

import com.intellij.ide.util.BrowseFilesListener
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.UiUtils
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected

import javax.swing.JComponent

/**
 * Reads and writes the given settings object directly, so apply changes that same instance.
 */
class PerfProfilerConfigurable(protected val settings: SimpleProfilerSettingsState) : SearchableConfigurable {
  companion object {
    /**
     * This is the same literal that ProfilerConfigurable.getId returns.
     */
    const val ID = "dynamic.analysis.tools.profiler"
  }

  private val profilerName = "Perf"

  private var profilerPathTextField: TextFieldWithBrowseButton? = null
  private var frequencyTextField: IntegerField? = null
  /**
   * Unlike the other widgets, this one is non-null from construction. createComponent replaces it,
   * so only the instance built there is shown in the panel.
   */
  private var outputDirectoryTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  private var deleteOutputOnExitCheckBox: JBCheckBox? = null
  private var processInlineFunctions: JBCheckBox? = null

  override fun getId() = ID

  override fun getDisplayName() = profilerMessage("perf.profiler.configurable.name")

  override fun getHelpTopic() = "procedures.profiler"

  override fun createComponent(): JComponent {
    // The field accepts 0 through Int.MAX_VALUE, and both its value and its defaultValue start at
    // the stored frequency.
    frequencyTextField = IntegerField(null, 0, Int.MAX_VALUE).also { field ->
      field.value = settings.samplingFrequency
      field.defaultValue = settings.samplingFrequency
    }

    profilerPathTextField = TextFieldWithBrowseButton().also {
      it.text = settings.executablePath ?: ""
      it.addActionListener(BrowseFilesListener(it.textField,
        FileChooserDescriptorFactory.createSingleFileDescriptor().withTitle(
          profilerMessage("profiler.executable.dialog.title", profilerName))))
    }

    outputDirectoryTextField = TextFieldWithBrowseButton().also { field ->
      UiUtils.getEmptyText(field).text = profilerMessage("profiler.data.default.output.directory.placeholder")
      field.text = settings.outputDirectory ?: ""
      field.addActionListener(BrowseFilesListener(field.textField, FileChooserDescriptorFactory.createSingleFolderDescriptor()
        .withTitle(profilerMessage("profiler.browse.directory.dialog.title"))))
    }

    return panel {
      buildPanel(this)
    }
  }

  override fun isModified(): Boolean {
    // Normalizing both sides means a stored null path and a field holding "  " both become "" and
    // count as unchanged.
    val newProfilerPath = normalizeString(settings.executablePath)
    val modifiedPath = newProfilerPath != normalizeString(profilerPathTextField!!.text)

    val newFrequency = settings.samplingFrequency
    // Frequency is compared as it stands, with no normalization.
    val modifiedFrequency = newFrequency != frequencyTextField!!.value

    val newOutputDirectory = normalizeString(settings.outputDirectory)
    val modifiedOutputDirectory = newOutputDirectory != normalizeString(outputDirectoryTextField.text)

    val deleteOutputOnExit = settings.deleteOutputOnExit
    val modifiedDeleteOutputOnExit = deleteOutputOnExit != deleteOutputOnExitCheckBox!!.isSelected

    val processInlineFunctions = settings.processInlineFunctions
    val modifiedProcessInlineFunctions = processInlineFunctions != this.processInlineFunctions!!.isSelected

    return modifiedPath || modifiedFrequency || modifiedOutputDirectory || modifiedDeleteOutputOnExit || modifiedProcessInlineFunctions
  }

  override fun reset() {
    profilerPathTextField!!.text = normalizeString(settings.executablePath)
    frequencyTextField!!.value = settings.samplingFrequency
    outputDirectoryTextField.text = normalizeString(settings.outputDirectory)
    deleteOutputOnExitCheckBox!!.isSelected = settings.deleteOutputOnExit
    processInlineFunctions!!.isSelected = settings.processInlineFunctions
  }

  override fun apply() {
    // A blank field is saved as "" rather than null, and isModified still treats the two alike.
    settings.executablePath = normalizeString(profilerPathTextField!!.text)
    // todo check value is correct
    settings.samplingFrequency = frequencyTextField!!.value
    settings.outputDirectory = normalizeString(outputDirectoryTextField.text)
    settings.deleteOutputOnExit = deleteOutputOnExitCheckBox!!.isSelected
    settings.processInlineFunctions = processInlineFunctions!!.isSelected

    // Keeps the field's default in step with the frequency just saved.
    frequencyTextField!!.defaultValue = settings.samplingFrequency
  }

  /**
   * Trims the string and maps null to the empty string, so " perf " becomes "perf".
   */
  private fun normalizeString(str: String?) = str?.trim() ?: ""

  /**
   * Dereferences the text fields, so it must run after createComponent has set them. The
   * checkboxes are created here, so isModified, reset and apply also depend on this having run.
   */
  private fun buildPanel(panel: Panel) = with(panel) {
    row(profilerMessage("profiler.executable.label", profilerName)) {
      cell(profilerPathTextField!!).align(AlignX.FILL)
    }

    row(profilerMessage("profiler.sampling.frequency.label")) {
      cell(frequencyTextField!!).comment(profilerMessage("profiler.sampling.frequency.note")).align(AlignX.FILL)
    }

    row(profilerMessage("profiler.output.directory.label")) {
      cell(outputDirectoryTextField).align(AlignX.FILL)
    }

    row {
      // Keeping the box in a field lets isModified, reset and apply read it later; its initial
      // state comes straight from settings.
      deleteOutputOnExitCheckBox = checkBox(profilerMessage("profiler.delete.files.on.exit.checkbox"))
        .selected(settings.deleteOutputOnExit)
        .component
    }

    row {
      processInlineFunctions = checkBox(profilerMessage("profiler.show.inline.functions"))
        .comment(profilerMessage("profiler.show.inline.functions.hint"))
        .align(AlignX.FILL)
        .selected(settings.processInlineFunctions)
        .component
    }
  }
}
