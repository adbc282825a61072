/*
 * Builds the first page of a wizard that creates a custom GDB server run configuration. A form is
 * bound to the wizard's shared state, and pickers for the debugger, build target and executable
 * write straight into the run configuration. Choosing a server type fills in its location, either
 * from the path saved for that type or from a synchronous search for a default install. On commit
 * the step applies the form and checks the name, the server executable and the port. It then
 * gathers device data under a progress dialog and copies the target, debugger, executable and
 * storage settings into the configuration.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfiguration
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.impl.RunConfigurationStorageUi
import com.intellij.ide.wizard.CommitStepException
import com.intellij.ide.wizard.StepAdapter
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.ui.ComboboxSpeedSearch
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.remote.DebuggersComboBoxWithModel
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.BuildTargetData
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget
import com.jetbrains.cidr.execution.CidrRunConfigurationExecutableEditor
import java.io.File
import javax.swing.JComponent
import javax.swing.JLabel

/**
 * cfg must hold a CustomGdbServerRunConfiguration, or the cast in init fails; the same settings
 * object receives the results in _commit.
 */
internal class CommonStep(private val wizard: GdbServerWizard, private val cfg: RunnerAndConfigurationSettings) : StepAdapter() {
  private var runConfiguration: CustomGdbServerRunConfiguration
  private lateinit var debugProbeSelector: ComboBox<GdbServer>
  private lateinit var targetSelector: ComboBox<String>
  private lateinit var hintLabel: JLabel
  private lateinit var debuggersCombo: DebuggersComboBoxWithModel
  private lateinit var executableTextField: TextFieldWithBrowseButton
  private lateinit var portField: IntegerField

  /**
   * Executable picker driven by the configuration's build helper; it follows targetSelector
   * through onTargetSelected and is written to the configuration only in _commit.
   */
  private val binaryEditor: CidrRunConfigurationExecutableEditor<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>, CLionRunConfiguration<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>, CidrBuildConfigurationHelper<CidrBuildConfiguration,
    CidrBuildTarget<CidrBuildConfiguration>>>
  private val commonPanel: DialogPanel
  private lateinit var storageUI: RunConfigurationStorageUi

  /**
   * All lateinit components are assigned inside the panel builder below, so _init and _commit rely
   * on init having completed.
   */
  init {
    runConfiguration = cfg.configuration as CustomGdbServerRunConfiguration

    val project = wizard.project

    @Suppress("UNCHECKED_CAST")
    binaryEditor = CidrRunConfigurationExecutableEditor(project, runConfiguration.helper as CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>, runConfiguration.helper.hasTargetsInSeveralProjects())

    commonPanel = panel {
      row(EmbeddedBundle.message("label.name.config")) {
        // Seeds the shared state with the current configuration name before the text field binds
        // to it, so the field starts from that name.
        wizard.state.configurationName = cfg.name
        textField()
          .bindText(CommonStepCommonPanelClosure1x1x1(wizard.state))
          .align(AlignX.FILL).resizableColumn().customGaps()
        // Reset from cfg so it shows the current storage choice; _commit applies it back to the
        // same settings.
        storageUI = RunConfigurationStorageUi(wizard.project, null).apply { reset(cfg) }.also { cell(it.createComponent()).align(AlignX.RIGHT) }
      }
      row(EmbeddedBundle.message("label.gdb.server.type")) {
        debugProbeSelector = comboBox(
          items = GdbServer.all,
          renderer = SimpleListCellRenderer.create("", CommonStepCommonPanelClosure1x2x1)
        ).align(AlignX.FILL)
          .bindItem(getter = { GdbServer.byId(wizard.state.debugProbe) }, setter = { wizard.state.debugProbe = it?.id ?: "" })
          .customGaps().component

        // Swing fires an item event for both the deselect and the select of a change; each call
        // reads the current item, so the last one wins.
        debugProbeSelector.addItemListener { updateExecutableField() }
      }
      row(EmbeddedBundle.message("label.location")) {
        executableTextField = textFieldWithBrowseButton()
          .bindText(getter = { wizard.state.gdbserverLocations[debugProbeSelector.item.id] ?: "" },
                    setter = { wizard.state.gdbserverLocations[debugProbeSelector.item.id] = it })
          .align(AlignX.FILL)
          .customGaps().component
      }
      row("") {
        // The placeholder text is replaced by updateExecutableField with the expected server name.
        hintLabel = label(".")
          .customize(UnscaledGaps(left = 6, bottom = 6))
          .component
        hintLabel.run {
          foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        }
      }

      separator()

      row(EmbeddedBundle.message("label.gdb")) {
        debuggersCombo = DebuggersComboBoxWithModel(wizard.project, false, true)
        cell(debuggersCombo.component).align(AlignX.FILL)
      }
      row(EmbeddedBundle.message("label.target")) {
        targetSelector = comboBox(runConfiguration.helper.targets.map { it.name })
          .align(AlignX.FILL)
          .customGaps()
          .bindItem(CommonStepCommonPanelClosure1x6x2(wizard.state).toNullableProperty())
          .component
        targetSelector.addItemListener { onTargetSelected(targetSelector.item) }
        // The listener is attached after bindItem set the initial item, so this direct call brings
        // binaryEditor in line with that first selection.
        onTargetSelected(targetSelector.item)

        ComboboxSpeedSearch.installOn(targetSelector)
      }
      row(EmbeddedBundle.message("label.executable")) {
        cell(binaryEditor.comboboxWithBrowseButton).align(AlignX.FILL)
        ComboboxSpeedSearch.installOn(binaryEditor.comboboxWithBrowseButton.comboBox)
      }

      separator()

      buttonsGroup {
        row(EmbeddedBundle.message("gdb.servers.wizard.download.binary")) {
          radioButton(CLionExecutionBundle.message("gdbserver.download.type.ALWAYS"), DownloadType.ALWAYS).customize(UnscaledGaps(5, 3, 5, 10))
          radioButton(CLionExecutionBundle.message("gdbserver.download.type.UPDATED_ONLY"), DownloadType.UPDATED_ONLY)
          radioButton(CLionExecutionBundle.message("gdbserver.download.type.NONE"), DownloadType.NONE)
        }
      }.bind(CommonStepCommonPanelClosure1x9(wizard.state).toMutableProperty(), DownloadType::class.java)

      row(EmbeddedBundle.message("label.tcp.ip.port")) {
        // Has no initial value; an empty field shows the automatic-port hint, and any number
        // entered is limited to PORT_RANGE.
        val portField = IntegerField(null, PORT_RANGE.first, PORT_RANGE.last).apply {
          emptyText.text = EmbeddedBundle.message("port.number.auto")
          columns = 6
        }
        // The local variable shadows the property, so the assignment needs the qualified this.
        this@CommonStep.portField = portField
        // The port is kept as a string in state; a null port shows as an empty field.
        cell(portField).bindText({ wizard.state.remotePort ?: "" }, { wizard.state.remotePort = it }).customGaps()
      }
    }
  }

  override fun _init() {
    super._init()
    // Runs after super._init so each showing of the step refreshes the location and hint for the
    // selected server.
    updateExecutableField()
  }

  private fun updateExecutableField() {
    val gdbServer = debugProbeSelector.item
    var location = wizard.state.gdbserverLocations[gdbServer.id]
    // A saved path always wins; only a null or blank entry triggers the non-cancellable,
    // synchronous search for a default location.
    if (location.isNullOrBlank()) {
      ProgressManager.getInstance().runProcessWithProgressSynchronously(
        Runnable { location = gdbServer.findDefaultLocation() }, EmbeddedBundle.message("progress.title.looking.for.installed.utility"), false, wizard.project
      )
    }

    // This only updates the field; wizard.state gets the value when commonPanel.apply runs in
    // _commit. If the search found nothing, a null location leaves the field empty.
    executableTextField.textField.text = location
    hintLabel.text = EmbeddedBundle.message("expected.gdbserver.name", gdbServer.defaultServerExecutableName)
  }

  /**
   * Gaps are given as top, left, bottom, right, so every row gets 5 above and below and 3 at the
   * sides.
   */
  private fun <T : JComponent> Cell<T>.customGaps() = customize(UnscaledGaps(5, 3, 5, 3))

  private fun serverExecutableExists(): Boolean {
    // A path that can be executed passes directly; a bare name such as gdbserver passes if it is
    // found on PATH, and on Windows the Windows path lookup is tried as well.
    val file = File(executableTextField.text)
    return file.canExecute() || PathEnvironmentVariableUtil.findInPath(executableTextField.text) != null ||
           (SystemInfo.isWindows && PathEnvironmentVariableUtil.findExecutableInWindowsPath(executableTextField.text, null) != null)
  }

  private fun onTargetSelected(targetName: String?) {
    // With no target selected, the editor keeps its previous state.
    if (targetName != null) {
      binaryEditor.onTargetSelected(runConfiguration.helper.findRunTarget(BuildTargetData(wizard.project.name, targetName)))
    }
  }

  @Throws(CommitStepException::class)
  override fun _commit(finishChosen: Boolean) {
    // Applied first so that verifyName and gatherData read the values now shown in the form.
    commonPanel.apply()
    wizard.verifyName()

    if (executableTextField.text.isBlank()) {
      throw CommitStepException(CLionExecutionBundle.message("gdbserver.executable.not.specified"))
    }

    if (!serverExecutableExists()) {
      throw CommitStepException(CLionExecutionBundle.message("gdbserver.wrong.executable"))
    }

    // An empty field means automatic; text such as "abc" parses to null, which is not in
    // PORT_RANGE, so it fails like an out-of-range number.
    if (portField.text.isNotEmpty() && portField.text.toIntOrNull() !in PORT_RANGE) {
      throw CommitStepException(EmbeddedBundle.message("please.enter.port.number", PORT_RANGE.first, PORT_RANGE.last))
    }

    // The selected server gathers its data with the project and the shared state, under a modal
    // progress that the user can cancel.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(
      ThrowableComputable<Unit, RuntimeException> { debugProbeSelector.item.gatherData(wizard.project, wizard.state) },
      EmbeddedBundle.message("progress.title.loading.devices"), true, wizard.project
    )

    val config = cfg.configuration as CustomGdbServerRunConfiguration
    // The target is tied to the current project's name, with the build configuration part left
    // null.
    config.setTargetAndConfigurationData(BuildTargetAndConfigurationData(config.project.name, targetSelector.item, null))
    config.setDebuggerData(debuggersCombo.selectedDebugger)
    binaryEditor.applyEditorTo<CLionRunConfiguration<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>, CidrBuildConfigurationHelper<CidrBuildConfiguration,
      CidrBuildTarget<CidrBuildConfiguration>>>(config)
    // The storage choice is applied last, after the configuration itself has been filled.
    storageUI.apply(cfg)
  }

  override fun getComponent(): JComponent {
    return commonPanel
  }
}
