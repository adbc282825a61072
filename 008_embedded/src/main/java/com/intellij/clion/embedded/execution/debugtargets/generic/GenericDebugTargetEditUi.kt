/*
 * Builds the UI DSL panels for editing a generic debug target: a gdbserver tab, a target tab, and
 * a modal dialog that runs the expanded gdbserver command line and shows its output. In the
 * gdbserver tab, one checkbox is stored inverted as isGdbServerEnabled and gates every other
 * control through enabledIf. Edits to the executable, working directory or environment are
 * forwarded to HelpComponent so it can refresh for the current values. Path fields are checked by
 * BackgroundValidation on the DebugTargetService coroutine scope. verifyCmdLine launches the
 * process on the EDT and appends each line received from a channel to a text area until the
 * channel closes, then shows the exit code; closing the dialog kills the process tree.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.clion.embedded.execution.debugtargets.acceptableIpPortRange
import com.intellij.execution.ExecutionException
import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.util.ProgramParametersUtil
import com.intellij.ide.macro.MacrosDialog
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.util.whenStateChanged
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.components.textFieldWithHistoryWithBrowseButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.rows
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.whenStateChangedFromUi
import com.intellij.ui.dsl.builder.whenTextChangedFromUi
import com.intellij.ui.layout.and
import com.intellij.ui.layout.enteredTextSatisfies
import com.intellij.ui.layout.not
import com.intellij.util.io.awaitExit
import com.intellij.util.io.readLineAsync
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DEBUG_TARGET_MACRO_FILTER
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.HelpComponent
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.RunParametersHelper
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.downloadControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.resetControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.validateExecutablePath
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.warmupControl
import java.io.BufferedReader
import java.io.File
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.text.JTextComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.produce

fun createGdbServerTab(
  project: Project,
  disposable: Disposable,
  debugTargetParameters: GenericDebugTargetParameters,
  diagnosticsCallBack: () -> Any
) = panel {
  // These are assigned inside later rows, so they can only be read from callbacks that run after
  // the panel is built, or after the last row.
  lateinit var exePath: JTextComponent
  lateinit var workDir: JTextComponent
  lateinit var argumentsEditor: RawCommandLineEditor

  lateinit var gdbServerDisabled: Cell<JBCheckBox>

  val envComponent = EnvironmentVariablesTextFieldWithBrowseButton()

  // This project-level scope is shared by the background validations, the help component and, in
  // verifyCmdLine, the output reader.
  val dialogCoroutineScope = project.service<DebugTargetService>().coroutineScope
  val helpComponent = HelpComponent(project, dialogCoroutineScope, disposable)

  row {
    // The checkbox means the gdbserver is external, so it is bound to the negation of
    // isGdbServerEnabled: checking it stores false.
    gdbServerDisabled = checkBox(CLionExecutionBundle.message("debug.targets.edit.label.external"))
      .bindSelected(
        { !debugTargetParameters.isGdbServerEnabled },
        { debugTargetParameters.isGdbServerEnabled = !it })
      .whenStateChangedFromUi(disposable) {
        // Runs only for changes made by the user in the UI, not for the initial binding reset.
        diagnosticsCallBack()
      }

    comment(CLionExecutionBundle.message("debug.targets.edit.comment.disabled"))
      .visibleIf(gdbServerDisabled.selected)
  }

  row {
    val descriptor = FileChooserDescriptorFactory.createSingleLocalFileDescriptor()
      .withTitle(CLionExecutionBundle.message("debug.targets.edit.title.gdbserver.executable"))

    val component = textFieldWithHistoryWithBrowseButton(
      project,
      descriptor,
      helpComponent.historyProvider) {
      // For a file picked from the browse dialog, the chosen path is passed directly instead of
      // the field text.
      helpComponent.notifyExecutableChanged(it.path, workDir.text, envComponent.data)
    }
    component.childComponent.whenStateChanged {
      // Covers typing and history selection; workDir is read lazily here, so it is already set by
      // the time any event fires.
      helpComponent.notifyExecutableChanged(exePath.text, workDir.text, envComponent.data)
    }
    // The text editor is kept so that the other rows, the validate button and the final notify
    // call can read the current executable text.
    exePath = component.childComponent.textEditor

    cell(component)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.executable"))
      .bindText(
        { debugTargetParameters.gdbServerExecutable },
        { debugTargetParameters.gdbServerExecutable = it })
      .validation(
        BackgroundValidation(
          dialogCoroutineScope,
          { gdbServerDisabled.component.isSelected to it.text },
          {
            // The pair is the checkbox state and the text captured by the first lambda; disabled
            // is inverted because validateExecutablePath takes an "enabled" flag.
            val (disabled, text) = it
            validateExecutablePath(
              !disabled,
              text,
              CLionExecutionBundle.messagePointer("debug.targets.edit.message.gdb.server.not.found")
            )
          })
      )
      .enabledIf(gdbServerDisabled.selected.not())
      .align(Align.FILL)
      .resizableColumn()
  }.layout(RowLayout.LABEL_ALIGNED)

  row {
    // A raw editor needs an explicit getter and setter pair to bind its text to
    // gdbServerParameters.
    argumentsEditor = RawCommandLineEditor()
    cell(argumentsEditor)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.arguments"))
      .bind(
        { component -> component.text },
        { component, value -> component.text = value },
        debugTargetParameters::gdbServerParameters.toMutableProperty()
      )
      .enabledIf(gdbServerDisabled.selected.not())
      .align(Align.FILL)
      .resizableColumn()
      .applyToComponent {
        // Adds the macro insertion extension, limited by DEBUG_TARGET_MACRO_FILTER, to the
        // argument field.
        MacrosDialog.addTextFieldExtension(editorField, DEBUG_TARGET_MACRO_FILTER, null)
      }
    helpComponent.argumentsEditor = argumentsEditor.textField

    // Takes the field values at click time rather than the saved parameters, so unsaved edits can
    // be tested; the button is enabled only when the gdbserver is not external and the executable
    // text is not blank.
    button(CLionExecutionBundle.message("debug.targets.edit.button.validate")) {
      val envData = envComponent.data
      verifyCmdLine(
        RunParametersHelper(
          project,
          exePath.text,
          argumentsEditor.text,
          workDir.text,
          envData))
    }.enabledIf(gdbServerDisabled.selected.not() and exePath.enteredTextSatisfies { it.isNotBlank() })
  }.layout(RowLayout.LABEL_ALIGNED)

  row {
    textFieldWithBrowseButton(
      FileChooserDescriptorFactory.createSingleFolderDescriptor()
        .withTitle(CLionExecutionBundle.message("debug.targets.edit.dialog.title.gdbserver.working.directory")),
      project)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.debugger.work.dir"))
      .bindText(debugTargetParameters::gdbServerWorkingDirectory)
      .validation(
        BackgroundValidation(
          dialogCoroutineScope,
          {
            // Macros and path variables are expanded with the project before the directory check,
            // so a value that contains macros is checked as its resolved path.
            gdbServerDisabled.component.isSelected to
              ProgramParametersUtil.expandPathAndMacros(it.text, null, project)
          },
          { (disabled, text) ->
            when {
              // An external gdbserver makes the working directory irrelevant, so it is never
              // flagged.
              disabled -> null

              // A blank directory is accepted, as is any existing directory.
              text.isBlank() -> null

              // Any exception from building or checking the path counts as "not a directory"; the
              // resulting warning keeps OK enabled, so the dialog can still be confirmed.
              runCatching { File(text).isDirectory }.getOrDefault(false) -> null
              else -> ValidationInfo(CLionExecutionBundle.message(
                "dialog.message.gdbserver.working.directory.not.found")).withOKEnabled()
            }
          })
      )
      .enabledIf(gdbServerDisabled.selected.not())
      .align(Align.FILL)
      .whenTextChangedFromUi {
        helpComponent.notifyExecutableChanged(exePath.text, it, envComponent.data)
      }
      .applyToComponent {
        // This assignment initialises the workDir read by the executable and environment callbacks
        // and by the validate button.
        workDir = textField
        MacrosDialog.addTextFieldExtension(textField as ExtendableTextField, DEBUG_TARGET_MACRO_FILTER, null)
      }
  }.layout(RowLayout.LABEL_ALIGNED)

  row {
    // Maps three parameter fields into one EnvironmentVariablesData; when saving, a null
    // environment file is stored as an empty string.
    val property = MutableProperty(
      { EnvironmentVariablesData.create(
        debugTargetParameters.gdbServerEnvVariables,
        debugTargetParameters.isGdbServerEnvPassParent,
        debugTargetParameters.gdbServerEnvironmentFile) },
      {
        debugTargetParameters.gdbServerEnvVariables = it.envs
        debugTargetParameters.isGdbServerEnvPassParent = it.isPassParentEnvs
        debugTargetParameters.gdbServerEnvironmentFile = it.environmentFile ?: ""
      })
    cell(envComponent)
      .label(CLionExecutionBundle.message("debug.targets.edit.label.environment.variables"))
      .bind(
        { component -> component.data },
        { component, value -> component.data = value },
        property)
      .enabledIf(gdbServerDisabled.selected.not())
      .whenTextChangedFromUi {
        helpComponent.notifyExecutableChanged(exePath.text, workDir.text, envComponent.data)
      }
      .align(Align.FILL)
  }.layout(RowLayout.LABEL_ALIGNED)

  // The whole help group is disabled together with its content while the gdbserver is external.
  group(CLionExecutionBundle.message("debug.targets.edit.group.help"), false) {
    row {
      cell(helpComponent.component)
        .enabledIf(gdbServerDisabled.selected.not())
        .align(Align.FILL)
        .resizableColumn()
    }.resizableRow()
  }.resizableRow()
    .enabledIf(gdbServerDisabled.selected.not())

  // Runs after every row has set its lateinit fields, giving the help component its first set of
  // values.
  helpComponent.notifyExecutableChanged(exePath.text, workDir.text, envComponent.data)
}

/**
 * Returns null for a disabled field, so an unchecked console never blocks the dialog. Text such as
 * "abc" throws NumberFormatException and, like a number outside acceptableIpPortRange, yields the
 * range message; withOKEnabled keeps it a warning rather than a blocker.
 */
fun validatePortRange(field: JBTextField): ValidationInfo? {
  if (!field.isEnabled) {
    return null
  }
  try {
    val portRange = acceptableIpPortRange
    val port = field.text.toInt()
    if (port in portRange) {
      return null
    }
  } catch (e: NumberFormatException) {
    // not a number, reported as out of range
  }
  return ValidationInfo(CLionExecutionBundle.message("dialog.message.console.port.range")).withOKEnabled()
}

/**
 * Shared download, warmup and reset controls surround a console group with an enable checkbox and
 * a port field.
 */
fun createTargetTab(
  debugTargetParameters: GenericDebugTargetParameters,
  diagnosticsCallBack: () -> Any,
) = panel {

  downloadControl(debugTargetParameters)

  warmupControl(debugTargetParameters)

  group(CLionExecutionBundle.message("debug.targets.edit.label.console")) {
    row {
      val consoleEnabled = checkBox(CLionExecutionBundle.message("debug.targets.edit.console.label.enable"))
        .bindSelected(debugTargetParameters::isConsoleEnabled)
        .whenStateChangedFromUi { diagnosticsCallBack() }

      // The port field is enabled only while the console checkbox is selected, which is what lets
      // validatePortRange skip it when the box is clear.
      intTextField()
        .bindIntText(debugTargetParameters::consolePort)
        .label(CLionExecutionBundle.message("debug.targets.edit.label.console.port"))
        .validationInfo { validatePortRange(it) }
        .enabledIf(consoleEnabled.selected)
    }
  }

  resetControl(debugTargetParameters)
}

private fun verifyCmdLine(runParametersHelper: RunParametersHelper) {
  // The expanded command line is recorded by the usage collector before anything is run.
  val cmdLine = runParametersHelper.expandedCommandLine()
  DebugTargetsCounterUsagesCollector.runValidateGdbServer(runParametersHelper.project, cmdLine)

  // These are filled in by the panel builder and the coroutine and read by dispose, so they are
  // declared as nullable vars outside both.
  var output: JBTextArea? = null
  var exitCodeLabel: JLabel? = null
  var gdbServerProcess: Process? = null

  val runPanel = panel {
    row {
      // The label shows a shortened command line limited to 80 characters, and the tooltip shows
      // the full string.
      label(StringUtil.shortenTextWithEllipsis(cmdLine.commandLineString, 80, 15))
        .label(CLionExecutionBundle.message("debug.targets.edit.label.command.line"))
        .align(Align.FILL)
        .resizableColumn()
        .applyToComponent {
          toolTipText = cmdLine.commandLineString
        }
    }
    row {
      output = textArea()
        .columns(80)
        .rows(25)
        .align(Align.FILL)
        .resizableColumn()
        .applyToComponent {
          isEditable = false
        }.component
    }.resizableRow()

    row {
      exitCodeLabel = label("")
        .component
    }.resizableRow()

  }

  // The only action is OK, and dispose also kills the process.
  val dialog = object : DialogWrapper(false) {
    init {
      title = CLionExecutionBundle.message("debug.targets.edit.title.validate.gdbserver")
      init()
    }

    override fun dispose() {
      super.dispose()

      // Kills the whole process tree if the process was started, so a gdbserver still running or
      // waiting for a connection does not outlive the dialog.
      gdbServerProcess?.let { OSProcessUtil.killProcessTree(it) }
    }

    override fun createActions(): Array<Action> {
      return arrayOf(okAction)
    }

    override fun createCenterPanel(): JComponent {
      return runPanel
    }
  }

  val dialogCoroutineScope = runParametersHelper.project.service<DebugTargetService>().coroutineScope

  // With ModalityState.any the EDT coroutine can run while the modal dialog is showing; it is
  // launched before show(), which blocks until the dialog closes.
  val state = ModalityState.any()
  dialogCoroutineScope.launch(Dispatchers.EDT + state.asContextElement()) {
    try {
      val process = cmdLine.createProcess()
      gdbServerProcess = process
      val channel = produce(block = GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1(process))
      try {
        // The loop has no normal exit: it stops when receive throws after the channel closes or
        // the coroutine is cancelled.
        while (true) {
          output?.append(channel.receive() + "\n")
        }
      }
      catch (e: Throwable) {
        // receive() fails once the process output channel is closed
      }
      // Waiting for exit here lets exitValue in the finally block report a real code.
      process.awaitExit()
    }
    catch (e: ExecutionException) {
      // When the process cannot be started, the error message is shown in place of the output, and
      // the exit code falls back to -1 because gdbServerProcess stays null.
      output?.append(e.localizedMessage)
    }
    finally {
      // Runs on every path, including failure to start, so the label always ends up showing a
      // code.
      exitCodeLabel!!.text =
        CLionExecutionBundle.message("debug.targets.edit.message.exit.code", gdbServerProcess?.exitValue() ?: -1)
    }
  }
  dialog.show()
}

// Closes the reader when the stream ends or the producer is cancelled; a null line means end of
// stream.
internal suspend fun ProducerScope<String>.sendText(reader: BufferedReader) {
  reader.use {
    while (true) {
      // send suspends while the channel has no room, so reading keeps pace with the consumer.
      val line = it.readLineAsync() ?: break
      send(line)
    }
  }
}
