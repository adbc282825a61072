/*
 * Builds and syncs the settings form for a run configuration that compiles and runs one source
 * file. Four observable properties from a shared PropertyGraph hold the toolchain, source file,
 * compiler options and compiler path, and the form's widgets are bound to them. resetEditorFrom
 * copies the configuration into those properties and three embedded panels, and applyEditorTo
 * copies them back. createEditor must run before either method, because it assigns the lateinit
 * panels.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.ui.CommonProgramParametersPanel
import com.intellij.execution.ui.ProgramInputRedirectPanel
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.bind
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUIUtils
import com.jetbrains.cidr.ui.ConsoleOptionsPanel
import javax.swing.JComponent

class CppFileRunConfigurationSettingsEditor(private val project: Project) :
  SettingsEditor<CppFileRunConfiguration>() {

  private val propertyGraph = PropertyGraph()

  private val sourceFileProperty = propertyGraph.lazyProperty { "" }
  private val compilerOptionsProperty = propertyGraph.lazyProperty { "" }
  /**
   * Unlike the other three properties, this one stays nullable, so an unset toolchain is carried
   * through reset and apply as null rather than an empty string.
   */
  private val toolchainNameProperty = propertyGraph.lazyProperty<String?> { null }
  private val compilerFileProperty = propertyGraph.lazyProperty { "" }

  /**
   * These are assigned only while createEditor builds its rows; calling reset or apply before that
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var commonProgramParametersPanel: CommonProgramParametersPanel
  private lateinit var consoleOptionsPanel: ConsoleOptionsPanel
  private lateinit var programInputRedirectPanel: ProgramInputRedirectPanel

  /**
   * Reading these delegates returns each property's current value, which the bound widgets update
   * as the user edits.
   */
  private val sourceFile by sourceFileProperty
  private val compilerOptions by compilerOptionsProperty
  private val toolchainName by toolchainNameProperty
  private val compilerFile by compilerFileProperty

  override fun resetEditorFrom(s: CppFileRunConfiguration) {
    // A null option is shown as an empty field, so a later apply writes "" back instead of null.
    sourceFileProperty.set(s.options.sourceFile ?: "")
    compilerOptionsProperty.set(s.options.compilerOptions ?: "")
    toolchainNameProperty.set(s.options.toolchainName)
    compilerFileProperty.set(s.options.compilerFile ?: "")

    commonProgramParametersPanel.reset(s)
    programInputRedirectPanel.reset(s)
    consoleOptionsPanel.reset(s)
  }

  override fun applyEditorTo(cppFileRunConfiguration: CppFileRunConfiguration) {
    cppFileRunConfiguration.options.sourceFile = sourceFile
    cppFileRunConfiguration.options.compilerOptions = compilerOptions
    cppFileRunConfiguration.options.toolchainName = toolchainName
    cppFileRunConfiguration.options.compilerFile = compilerFile

    commonProgramParametersPanel.applyTo(cppFileRunConfiguration)
    programInputRedirectPanel.applyTo(cppFileRunConfiguration)
    consoleOptionsPanel.applyTo(cppFileRunConfiguration)
    // This runs last, so it sees the options just written; when generation returns null, the
    // target and configuration data already set are left unchanged.
    cppFileRunConfiguration.generateBuildTargetAndConfigurationData()?.let {
      cppFileRunConfiguration.setTargetAndConfigurationData(it)
    }
  }

  override fun createEditor(): JComponent = panel {
    row(CLionRunFileBundle.message("label.toolchain")) {
      // The combo box both reads and writes toolchainNameProperty, so a selection reaches
      // applyEditorTo through toolchainName.
      CPPToolchainsUIUtils.toolchainComboBox(this, toolchainNameProperty, CPPToolchainsComboBox())
        .align(AlignX.FILL).applyToComponent {
          // the combo box lives as long as this editor
          Disposer.register(this@CppFileRunConfigurationSettingsEditor, this)
        }
    }

    row(CLionRunFileBundle.message("label.source.file")) {
      textFieldWithBrowseButton(CLionRunFileBundle.message("dialog.title.select.source.file"), project)
        .align(AlignX.FILL).bindText(sourceFileProperty)
    }

    row(CLionRunFileBundle.message("label.compiler.options")) {
      // The binding goes on the editor's inner text field, because the command-line editor itself
      // is not bound to the property.
      commandLineEditor().align(AlignX.FILL)
        .component.textField.bind(compilerOptionsProperty)
    }

    row {
      commonProgramParametersPanel = commonProgramParametersPanel().align(Align.FILL).component
    }

    row {
      programInputRedirectPanel = programInputRedirectPanel().align(Align.FILL).component
    }

    // The compiler path and the console options sit in this collapsible group, and the console
    // panel is still assigned here even while the group is collapsed.
    collapsibleGroup(CLionRunFileBundle.message("group.additional.options")) {
      row(CLionRunFileBundle.message("compiler.path")) {
        textFieldWithBrowseButton(CLionRunFileBundle.message("dialog.title.select.compiler"), project)
          .align(AlignX.FILL).bindText(compilerFileProperty)
      }

      row {
        consoleOptionsPanel = consoleOptionsPanel().align(Align.FILL).component
      }
    }
  }

}
