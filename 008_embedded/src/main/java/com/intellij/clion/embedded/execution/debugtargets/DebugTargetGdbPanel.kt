/*
 * Builds a Kotlin UI DSL form for editing a debug target's GDB settings, binding every control to
 * the shared debugTargetParameters object. createPanel adds rows for the debugger, its working
 * directory, environment variables and live watches. It then passes the same builder to the
 * subclass's connectionSettings, which adds its own section. The debugger and working-directory
 * fields are checked by BackgroundValidation on the DebugTargetService coroutine scope, and their
 * errors leave OK enabled. Subclasses can call persistentSessionSettings to add a checkbox whose
 * hint follows its state.
 */
package com.intellij.clion.embedded.execution.debugtargets

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.debugtargets.generic.BackgroundValidation
import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton
import com.intellij.execution.util.ProgramParametersUtil
import com.intellij.icons.AllIcons
import com.intellij.ide.macro.MacrosDialog
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.actionListener
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.textFieldWithBrowseButton
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DEBUG_TARGET_MACRO_FILTER
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.cpp.execution.remote.DebuggersComboBoxWithModel
import org.jetbrains.annotations.Nls
import java.nio.file.Files
import java.nio.file.Paths
import javax.swing.JComponent

/**
 * Subclasses supply only connectionSettings. All bindings in the panel read from and write to
 * debugTargetParameters, and the value returned by diagnosticsCallBack is ignored.
 */
abstract class DebugTargetGdbPanel<T : DebugTargetParametersBase>(
  protected val project: Project,
  protected val debugTargetParameters: T,
  protected val diagnosticsCallBack: () -> Any,
) {

  /**
   * Chooses the extended-remote hint for a persistent session and the plain remote hint otherwise.
   */
  protected fun getPersistentSessionHintText(persistent: Boolean): @Nls String =
    if (persistent) CLionExecutionBundle.message("debug.targets.edit.debugger.extended.remote.hint")
    else CLionExecutionBundle.message("debug.targets.edit.debugger.remote.hint")

  protected fun persistentSessionSettings(panel: Panel): Cell<JBCheckBox> {
    // lateinit because the cell is assigned inside the row builder but returned after it.
    lateinit var persistentSession: Cell<JBCheckBox>
    panel.row {
      persistentSession = checkBox(CLionExecutionBundle.message("debug.targets.edit.debugger.extended.remote.label"))
        .bindSelected(DebugTargetGdbPanelPersistentSessionSettingsClosure1x1(debugTargetParameters))
        .actionListener { _, _ ->
          diagnosticsCallBack()
        }.gap(RightGap.SMALL)
      // The hint starts from the checkbox's selection when the row is built. The onChanged
      // listener below rewrites it whenever the selection changes.
      val hint = comment(getPersistentSessionHintText(persistentSession.component.isSelected))

      persistentSession.onChanged {
        hint.component.text = getPersistentSessionHintText(it.isSelected)
      }
    }
    return persistentSession
  }

  /**
   * Build a section with Connection Settings.
   *
   * @param panel suitable panel builder
   */
  abstract fun connectionSettings(panel: Panel)

  /**
   * When liveWatchesWarning is true, an extra warning row is added under the live-watches
   * checkbox.
   */
  fun createPanel(liveWatchesWarning: Boolean = false): DialogPanel = panel {
    row {
      // Binds only the kind inside debuggerData, so the combo box never stores any other part of
      // the debugger data.
      val debuggerProperty = MutableProperty(
        getter = { debugTargetParameters.debuggerData.kind },
        setter = { kind -> debugTargetParameters.debuggerData.kind = kind }
      )
      val debuggers = DebuggersComboBoxWithModel(project, false, true)

      // On reset, componentSet rebuilds the combo model from a new DebuggerData wrapping the
      // stored kind rather than just changing the selection. On apply, the kind of the selected
      // entry is written back.
      val debuggerCell = cell(debuggers.component)
        .label(CLionExecutionBundle.message("debug.targets.edit.label.debugger"))
        .bind(
          componentGet = { debuggers.selectedDebugger.kind },
          componentSet = { _, value -> debuggers.resetModel(DebuggerData(value)) },
          debuggerProperty
        )
        .align(Align.FILL)
      // The selected kind is the validation key and is also what validateDebuggerPath receives.
      debuggerCell.validation(
        BackgroundValidation(
          project.service<DebugTargetService>().coroutineScope,
          validationKey = { debuggers.selectedDebugger.kind },
          verifyAsync = { validateDebuggerPath(it, debuggers.combo) })
      ).resizableColumn()
    }.layout(RowLayout.LABEL_ALIGNED)

    row {
      val dirChooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
        .withTitle(CLionExecutionBundle.message("debug.targets.edit.title.debugger.working.directory"))
      // The descriptor allows a single folder only. The text field also gets a macros extension
      // filtered by DEBUG_TARGET_MACRO_FILTER.
      val dirChooserCell: Cell<TextFieldWithBrowseButton> = textFieldWithBrowseButton(dirChooserDescriptor, project)
      // The raw text, macros included, is what gets stored. Validation instead checks the text
      // after expanding macros and path variables with no module.
      dirChooserCell
        .label(CLionExecutionBundle.message("debug.targets.edit.label.debugger.work.dir"))
        .bindText(
          { debugTargetParameters.debuggerWorkingDir },
          { value: String -> debugTargetParameters.debuggerWorkingDir = value })
        .validation(BackgroundValidation(project.service<DebugTargetService>().coroutineScope,
                                         validationKey = { ProgramParametersUtil.expandPathAndMacros(it.text, null, project) },
                                         verifyAsync = { path ->
                                           when {
                                             // A blank path is accepted, so leaving the working
                                             // directory empty is not an error.
                                             path.isBlank() -> null
                                             // runCatching turns a path string that Paths.get
                                             // rejects into false, so a malformed path gets the
                                             // same "not found" warning as a missing folder.
                                             runCatching { Files.isDirectory(Paths.get(path)) }.getOrDefault(false) -> null
                                             else -> ValidationInfo(CLionExecutionBundle.message("debug.targets.edit.message.debugger.work.dir.not.found")).withOKEnabled()
                                           }
                                         })
        )
        .align(Align.FILL).resizableColumn()
        .applyToComponent { MacrosDialog.addTextFieldExtension(textField as ExtendableTextField, DEBUG_TARGET_MACRO_FILTER, null) }
    }.layout(RowLayout.LABEL_ALIGNED)

    row {
      // Joins two separate parameter fields into one EnvironmentVariablesData for the field, and
      // the setter splits it back into envs and the pass-parent flag.
      val envState = MutableProperty(
        getter = {
          EnvironmentVariablesData.create(debugTargetParameters.debuggerEnvVars,
                                          debugTargetParameters.isDebuggerEnvPassParent)
        },
        setter = {
          debugTargetParameters.debuggerEnvVars = it.envs
          debugTargetParameters.isDebuggerEnvPassParent = it.isPassParentEnvs
        }
      )
      cell(EnvironmentVariablesTextFieldWithBrowseButton())
        .bind({ component -> component.data }, { component, value -> component.data = value }, envState)
        .label(CLionExecutionBundle.message("debug.targets.edit.label.debugger.environment.variables"))
        .align(Align.FILL).resizableColumn()
    }.layout(RowLayout.LABEL_ALIGNED)

    // Kept outside the row so the optional warning row below can tie its visibility to this
    // checkbox.
    lateinit var liveWatch: Cell<JBCheckBox>
    row {
      liveWatch = checkBox(CLionExecutionBundle.message("checkbox.live.watches"))
        .bindSelected(debugTargetParameters::isLiveWatchesEnabled)
      comment(CLionExecutionBundle.message("text.enable.live.watches"))
    }.layout(RowLayout.LABEL_ALIGNED)

    // The warning row exists only when requested, and even then it is shown only while live
    // watches are selected.
    if (liveWatchesWarning) {
      row {
        icon(AllIcons.General.Warning)
        label(CLionExecutionBundle.message("label.live.watches.warning"))
      }.visibleIf(liveWatch.selected)
    }

    // The subclass section goes last, in the same panel, so its bindings are applied and reset
    // together with the rows above.
    connectionSettings(this)
  }

  /**
   * Only an ad hoc custom debugger that fails isValidAndSupported gets an error, attached to the
   * combo box. Every other kind returns null.
   */
  private fun validateDebuggerPath(debuggerKind: CLionDebuggerKind, component: JComponent): ValidationInfo? = when {
    (debuggerKind is CLionDebuggerKind.Custom.AdHocSpecified) && !debuggerKind.isValidAndSupported() ->
      ValidationInfo(EmbeddedBundle.message("dialog.message.invalid.debugger.path"), component).withOKEnabled()
    else -> null
  }

}
