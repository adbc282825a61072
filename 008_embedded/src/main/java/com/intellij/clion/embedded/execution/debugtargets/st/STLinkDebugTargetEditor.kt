/*
 * Edits an ST-LINK debug target in three tabs: the ST-LINK GDB server executable and settings, the
 * target device options, and the debugger settings. The constructor builds one DialogPanel per
 * tab, and validation, apply and modification checks go through all three, so a change on any tab
 * counts. Each field is bound to a property of `debugTargetParameters` and written back only when
 * its panel is applied. Path fields are checked off the UI thread through `BackgroundValidation`
 * on the `DebugTargetService` coroutine scope. The companion holds the expected tool file names
 * and relative paths, plus helpers that look up installed tools.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.debugtargets.generic.BackgroundValidation
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.isFile
import com.intellij.ui.TextFieldWithHistory
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import com.intellij.ui.UIBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.textFieldWithHistoryWithBrowseButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.PortFieldValidator
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.downloadControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.getHistory
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.saveToHistory
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.validateExecutablePath
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.warmupControl
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UnstableApiUsage")
internal class STLinkDebugTargetEditor(
  parentConfigurable: NamedDebugTargetConfigurable,
  override val debugTargetParameters: STLinkDebugTargetParameters,
  newItem: Boolean
) : DebugTargetEditorBase(parentConfigurable, debugTargetParameters, newItem) {
  /**
   * One validator instance serves both the debugger port field and the SWO port field, so both
   * fields are checked by the same object.
   */
  private val portValidator = PortFieldValidator()

  private val gdbPanel: DialogPanel
  private val devicePanel: DialogPanel
  private val stLinkPanel: DialogPanel

  init {
    // The callback passed here lets a change inside the debugger panel trigger
    // `showInterTabDiagnostics`, because that panel is built outside this class.
    val gdbPanel = STLinkDebugTargetGdbPanel(parentConfigurable.project, debugTargetParameters) {
      showInterTabDiagnostics()
    }
    val panel = gdbPanel.createPanel()
    // `portField` is only read after `createPanel()` has run, and the `!!` throws if the panel
    // left it null. Keep this call after panel creation.
    PortFieldValidator.portValidation(gdbPanel.portField!!, portValidator)
    // All three panels must be assigned here, because the overrides below read every one of them.
    this.gdbPanel = registerDiagnostics(panel)
    this.devicePanel = registerDiagnostics(createDevicePanel())
    this.stLinkPanel = registerDiagnostics(createSTLinkPanel())
  }

  /**
   * Joins the results of all three tabs, in the order debugger, server, device, so an error on a
   * hidden tab is still reported.
   */
  override fun validateEditorComponents(): List<ValidationInfo> =
    gdbPanel.validateAll() + stLinkPanel.validateAll() + devicePanel.validateAll()

  /**
   * Each panel writes its own bound fields into `debugTargetParameters`, and `onApply` hooks such
   * as the history saves run at this point.
   */
  override fun applyEditorComponents() {
    gdbPanel.apply()
    stLinkPanel.apply()
    devicePanel.apply()
  }

  /**
   * The base class's own state is checked first, then each tab, and any single modified tab makes
   * the editor modified.
   */
  override fun isModified(): Boolean =
    super.isModified() || gdbPanel.isModified() || stLinkPanel.isModified() || devicePanel.isModified()

  /**
   * The tabs are added in the order server, target, debugger, which is not the order the panels
   * are built in. The pane fills a resizable row so it grows with the dialog.
   */
  override fun editorComponentsRow(panel: Panel) {
    panel.row {
      val tabPane = JBTabbedPane()
      tabPane.addTab(EmbeddedBundle.message("stlink.gdb.server.tab.name"), stLinkPanel)
      tabPane.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.target"), devicePanel)
      tabPane.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.debugger"), gdbPanel)
      cell(tabPane).align(Align.FILL)
    }.resizableRow()
  }

  /**
   * The device tab: download and warmup controls from the shared debug-target helpers, then the
   * SWO, reset and multicore groups, with the flash-verify option below a separator.
   */
  private fun createDevicePanel() = panel {
    downloadControl(debugTargetParameters)
    warmupControl(debugTargetParameters)
    consoleControl()
    resetControl()
    multicoreControls()
    separator()
    miscControls()
  }

  /**
   * The shared-mode checkbox and the AP id field sit in one row. The halt option is on its own
   * row. Each one is bound through its own closure object.
   */
  private fun Panel.multicoreControls() {
    group(EmbeddedBundle.message("stlink.group.label.multicore")) {
      row {
        checkBox(EmbeddedBundle.message("stlink.label.shared"))
          .bindSelected(STLinkDebugTargetEditorMulticoreControlsClosure1x1x1(debugTargetParameters))
          .gap(RightGap.COLUMNS)
        intTextField()
          .label(EmbeddedBundle.message("stlink.label.apid"))
          .bindIntText(STLinkDebugTargetEditorMulticoreControlsClosure1x1x2(debugTargetParameters))
      }
      row {
        checkBox(EmbeddedBundle.message("stlink.label.halt"))
          .bindSelected(STLinkDebugTargetEditorMulticoreControlsClosure1x2x1(debugTargetParameters))
      }
    }
  }

  private fun Panel.miscControls() {
    row {
      checkBox(EmbeddedBundle.message("stlink.label.verify.flash.download"))
        .bindSelected(STLinkDebugTargetEditorMiscControlsClosure1x1(debugTargetParameters))
    }.layout(RowLayout.LABEL_ALIGNED)
  }

  /**
   * Adds a validator that reports an error for text that does not parse as an Int, and for any
   * value of zero or less. For example, "abc" gives the number message, "0" and "-5" give the
   * positive-number message, and "12" passes. Text beyond the Int range also fails to parse, so it
   * gets the number message.
   */
  private fun Cell<JBTextField>.validatePositiveInteger(): Cell<JBTextField> {
    return validationInfo {
      val text = it.text
      val number = text.toIntOrNull()
      when {
        number == null -> error(UIBundle.message("please.enter.a.number"))
        // The range `Int.MIN_VALUE..0` means the same as `number <= 0`.
        number in Int.MIN_VALUE..0 -> error(EmbeddedBundle.message("please.enter.positive.number"))
        else -> null
      }
    }
  }

  private fun Panel.consoleControl() {
    group(EmbeddedBundle.message("stlink.group.label.swo")) {
      // This name groups the port, CPU frequency and clock divider fields so they are laid out at
      // one width.
      val swoWidthGroup = "ST_LINK_SWO_GROUP"

      // The checkbox cell is assigned in the first row, and the later rows use its `selected`
      // predicate. The rows must stay in this order, or reading the lateinit value throws.
      lateinit var swoEnabled: Cell<JBCheckBox>

      row {
        swoEnabled = checkBox(ApplicationBundle.message("button.enable")).bindSelected(STLinkDebugTargetEditorConsoleControlClosure1x1x1(debugTargetParameters))
      }

      row {
        intTextField()
          .label(EmbeddedBundle.message("label.port"))
          .bindIntText(STLinkDebugTargetEditorConsoleControlClosure1x2x1(debugTargetParameters))
          .run {
            // The port field is disabled while SWO is off and is checked by the shared port
            // validator.
            PortFieldValidator.portValidation(
              enabledIf(swoEnabled.selected).widthGroup(swoWidthGroup),
              portValidator
            )
          }

        // The clock is stored in Hz but edited in kHz. For example, 72000000 Hz is shown as 72000,
        // and entering 16000 stores 16000000.
        intTextField()
          .label(EmbeddedBundle.message("stlink.label.swo.cpu.frequency"))
          .bindIntText(
            { debugTargetParameters.cpuClockHz / 1000 },
            { debugTargetParameters.cpuClockHz = it * 1000 }
          )
          .enabledIf(swoEnabled.selected)
          .gap(RightGap.SMALL)
          .widthGroup(swoWidthGroup)
          .validatePositiveInteger()

        label(EmbeddedBundle.message("label.unit.khz"))
          .enabledIf(swoEnabled.selected)

      }.layout(RowLayout.PARENT_GRID)

      row {
        intTextField()
          .label(EmbeddedBundle.message("stlink.label.swo.clock.divider"))
          .bindIntText(STLinkDebugTargetEditorConsoleControlClosure1x3x1(debugTargetParameters))
          .enabledIf(swoEnabled.selected)
          .widthGroup(swoWidthGroup)
          .validatePositiveInteger()
      }.layout(RowLayout.PARENT_GRID)
    }
  }

  private fun Panel.resetControl() {
    group(CLionExecutionBundle.message("debug.targets.edit.group.reset")) {
      row {
        // Lists every `STResetStrategy` entry. The renderer labels SOFTWARE, HARDWARE and CORE,
        // and returns null text for any other entry.
        comboBox(
          items = STResetStrategy.entries,
          renderer = textListCellRenderer {
                when (it) {
                  STResetStrategy.SOFTWARE -> EmbeddedBundle.message("stlink.reset.strategy.software")
                  STResetStrategy.HARDWARE -> EmbeddedBundle.message("stlink.reset.strategy.hardware")
                  STResetStrategy.CORE -> EmbeddedBundle.message("stlink.reset.strategy.core")
                  else -> null
                }
            }
          )
          .label(EmbeddedBundle.message("stlink.label.reset.type"))
          .bindItem(STLinkDebugTargetEditorResetControlClosure1x1x2(debugTargetParameters).toNullableProperty())

        // Connect-under-reset shares the grid row with the reset type combo.
        checkBox(EmbeddedBundle.message("stlink.reset.connect.under.reset"))
          .bindSelected(STLinkDebugTargetEditorResetControlClosure1x1x3(debugTargetParameters))
      }.layout(RowLayout.PARENT_GRID)
      // These two checkboxes are bound with inline getter and setter lambdas rather than closure
      // objects.
      row(CLionExecutionBundle.message("debug.targets.edit.reset.label.reset")) {
        checkBox(CLionExecutionBundle.message("debug.targets.edit.reset.label.before.download"))
          .bindSelected({ debugTargetParameters.isResetBeforeLoad }, { debugTargetParameters.isResetBeforeLoad = it })
        checkBox(CLionExecutionBundle.message("debug.targets.edit.reset.label.after.download"))
          .bindSelected({ debugTargetParameters.isResetAfterLoad }, { debugTargetParameters.isResetAfterLoad = it })
      }.layout(RowLayout.PARENT_GRID)
    }
  }

  /**
   * The server tab: the GDB server executable, the STM32CubeProgrammer location, the transport
   * interface and the initial speed. Both path fields are validated in the background on the
   * service's coroutine scope.
   */
  private fun createSTLinkPanel() = panel {
    // This scope belongs to the project's `DebugTargetService`, not to the dialog. The background
    // validations and the launches below run on it.
    val dialogCoroutineScope = parentConfigurable.project.service<DebugTargetService>().coroutineScope

    row {
      // The browse dialog allows a single file. A chosen file's path is saved to this field's
      // history key.
      val serverExecutable = textFieldWithHistoryWithBrowseButton(
        project = parentConfigurable.project,
        fileChooserDescriptor = FileChooserDescriptorFactory.singleFile()
          .withTitle(EmbeddedBundle.message("stlink.dialog.title.st.link.gdb.server.executable")),
        historyProvider = { getHistory("cidr.embedded.debugtargets.st.serverPathHistory") },
        fileChosen = { saveToHistory("cidr.embedded.debugtargets.st.serverPathHistory", it.path) }
      )
      cell(serverExecutable)
        .label(CLionExecutionBundle.message("debug.targets.edit.label.executable"))
        .align(Align.FILL)
        .resizableColumn()
        .bindText(STLinkDebugTargetEditorCreateSTLinkPanelClosure1x1x1(debugTargetParameters))
        .onApply {
          // On apply, the typed text is saved both to the persisted history key and to the field's
          // own dropdown history.
          saveToHistory("cidr.embedded.debugtargets.st.serverPathHistory", serverExecutable.text)
          (serverExecutable.childComponent as TextFieldWithHistory).addCurrentTextToHistory()
        }
        .validation(
          BackgroundValidation(
            dialogCoroutineScope,
            { textField: TextFieldWithHistoryWithBrowseButton -> textField.text },
            { path ->
              val executablePathValidation =
                validateExecutablePath(true, path, CLionExecutionBundle.messagePointer("debug.targets.edit.message.gdb.server.not.found"))
              // The name check runs only after the generic executable check. A failure from that
              // check takes precedence. Otherwise, a file with a different name gives a warning
              // that still allows OK. For example, ".../bin/gdbserver" warns that
              // `ST-LINK_gdbserver` was expected.
              val pathName = Path.of(path).name
              if (pathName != GDBSERVER_EXECUTABLE) {
                executablePathValidation
                ?: ValidationInfo(EmbeddedBundle.message("message.expected.name", GDBSERVER_EXECUTABLE)).asWarning().withOKEnabled()
              }
              else executablePathValidation
            })
        )

      // Checked when the row is built. The closure is launched on the service scope only when the
      // field starts out empty, so a path the user has already set is left alone.
      if (serverExecutable.text.isEmpty()) {
        dialogCoroutineScope.launch(block = STLinkDebugTargetEditorCreateSTLinkPanelClosure1x1x5(serverExecutable))
      }
    }.layout(RowLayout.LABEL_ALIGNED)

    row {
      // Directory of the given path, or the path itself when it is not a regular file
      fun getPathDir(pathString: String): String {
        // For example, "/opt/cube/bin/STM32_Programmer_CLI", when it exists as a file, becomes
        // "/opt/cube/bin". A directory or a path that does not exist is returned unchanged.
        val path = Paths.get(pathString)
        val dirPath = if (path.isRegularFile()) path.parent else path
        return dirPath.toString()
      }

      // The chooser accepts a file or a folder, and history always gets a directory. A picked file
      // is replaced by its parent, and a picked STM32CubeProgrammer directory is replaced by its
      // bin child when that child exists.
      val programmerPath = textFieldWithHistoryWithBrowseButton(
        project = parentConfigurable.project,
        fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor()
          .withTitle(EmbeddedBundle.message("stlink.dialog.title.stm32cubeprogrammer.bin.directory")),
        historyProvider = { getHistory("cidr.embedded.debugtargets.st.programmerPathHistory") },
        fileChosen = {
          val dir = if (it.isFile) it.parent else it
          val path = if (dir.name == PROGRAMMER_BASE_DIR) {
            // `findChild` queries the virtual file system, so it runs inside a read action. If
            // there is no bin child, the picked directory's path is used.
            runReadAction {
              dir.findChild(PROGRAMMER_BIN_DIR)?.path ?: dir.path
            }
          }
          else {
            dir.path
          }
          saveToHistory("cidr.embedded.debugtargets.st.programmerPathHistory", path)
        }
      )
      // The setter turns a file path into its directory before storing it, so the stored value is
      // a directory whenever the path names an existing file.
      cell(programmerPath)
        .label(EmbeddedBundle.message("stlink.label.programmer"))
        .align(Align.FILL)
        .resizableColumn()
        .bindText(
          { debugTargetParameters.stm32CubeProgrammerPath },
          { debugTargetParameters.stm32CubeProgrammerPath = getPathDir(it) }
        )
        .onApply {
          // The field text is replaced by the same directory the setter stored, so the field and
          // the saved value match after apply.
          val dirPath = getPathDir(programmerPath.text)
          (programmerPath.childComponent as TextFieldWithHistory).setTextAndAddToHistory(dirPath)
          saveToHistory("cidr.embedded.debugtargets.st.programmerPathHistory", programmerPath.text)
        }
        .validation(
          BackgroundValidation(
            dialogCoroutineScope,
            { textField: TextFieldWithHistoryWithBrowseButton -> textField.text },
            { pathString ->
              val path = Path.of(pathString)
              // Returns no warning for a file named like the programmer executable, a bin
              // directory, or a path that does not exist. Returns a warning that allows OK for any
              // other file or directory. For example, ".../STM32CubeProgrammer" warns that "bin"
              // was expected.
              when {
                path.isRegularFile() && path.name == PROGRAMMER_EXECUTABLE -> null
                path.isRegularFile() -> ValidationInfo(EmbeddedBundle.message("stlink.programmer.validation.warning.exe", PROGRAMMER_EXECUTABLE)).asWarning().withOKEnabled()
                path.isDirectory() && path.name != PROGRAMMER_BIN_DIR -> ValidationInfo(EmbeddedBundle.message("stlink.programmer.validation.warning.bin", PROGRAMMER_BIN_DIR)).asWarning().withOKEnabled()
                else -> null
              }
            }
          )
        )

      // Launched on the service scope only when the field starts out empty, as for the server
      // executable.
      if (programmerPath.text.isEmpty()) {
        dialogCoroutineScope.launch(block = STLinkDebugTargetEditorCreateSTLinkPanelClosure1x2x6(programmerPath))
      }
    }.layout(RowLayout.LABEL_ALIGNED)

    // The two radio buttons bind to the transport enum through one mutable property. The class
    // argument tells the button group which value type it holds.
    buttonsGroup {
      row(EmbeddedBundle.message("label.transport.interface")) {
        radioButton(EmbeddedBundle.message("radio.swd"), GdbWizardOptions.Companion.TransportInterface.SWD)
        radioButton(EmbeddedBundle.message("radio.jtag"), GdbWizardOptions.Companion.TransportInterface.JTAG)
      }
    }.bind(STLinkDebugTargetEditorCreateSTLinkPanelClosure1x4(debugTargetParameters).toMutableProperty(), GdbWizardOptions.Companion.TransportInterface::class.java)

    row(EmbeddedBundle.message("label.initial.speed")) {
      // The choices come from `STLINK_SPEEDS`, and the label after the combo shows them as kHz.
      comboBox(STLINK_SPEEDS)
        .bindItem(STLinkDebugTargetEditorCreateSTLinkPanelClosure1x5x1(debugTargetParameters).toNullableProperty())
        .gap(RightGap.SMALL)

      label(EmbeddedBundle.message("label.khz"))
    }.layout(RowLayout.LABEL_ALIGNED)
  }

  companion object {
    /**
     * Windows adds ".exe", so a path check against this name matches the platform's file name.
     */
    val GDBSERVER_EXECUTABLE: String = "ST-LINK_gdbserver" + (if (SystemInfo.isWindows) ".exe" else "")
    /**
     * The server executable's location relative to the configured CLT root directory.
     */
    internal val GDBSERVER_CLT_RELATIVE_PATH: Path = Path.of("STLink-gdb-server", "bin", GDBSERVER_EXECUTABLE)
    internal val PROGRAMMER_EXECUTABLE: String = "STM32_Programmer_CLI" + (if (SystemInfo.isWindows) ".exe" else "")
    private const val PROGRAMMER_BASE_DIR = "STM32CubeProgrammer"
    private const val PROGRAMMER_BIN_DIR = "bin"
    /**
     * The programmer's bin directory relative to the CLT root, such as "STM32CubeProgrammer/bin"
     * on Unix-like systems.
     */
    internal val PROGRAMMER_CLT_RELATIVE_PATH: Path = Path.of(PROGRAMMER_BASE_DIR, PROGRAMMER_BIN_DIR)

    /**
     * Returns null when the configured CLT location is empty or is not an existing directory.
     * Otherwise it returns that location as a Path.
     */
    internal fun getCTLFromSettings(): Path? {
      return EmbeddedSettingsState.getInstance().state.stm32CubeCLTLocation
        .takeIf { it.isNotEmpty() }
        ?.let { path -> Paths.get(path).takeIf { it.isDirectory() } }
    }

    /**
     * Runs the detection closure on the IO dispatcher, so callers may suspend on the UI scope
     * without blocking it.
     */
    suspend fun detectSTLinkGDBServerExecutable(): Path? {
      return withContext(Dispatchers.IO, STLinkDebugTargetEditorCompanionDetectSTLinkGDBServerExecutableClosure2())
    }

    /**
     * Runs the programmer detection closure on the IO dispatcher. The result is null when nothing
     * is found.
     */
    suspend fun detectSTM32CubeProgrammerBin(): Path? {
      return withContext(Dispatchers.IO, STLinkDebugTargetEditorCompanionDetectSTM32CubeProgrammerBinClosure2())
    }
  }
}
