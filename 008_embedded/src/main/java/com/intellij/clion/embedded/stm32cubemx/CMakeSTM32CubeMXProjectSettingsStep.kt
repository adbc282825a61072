/*
 * A wizard step for new STM32CubeMX CMake projects that shows whether STM32CubeMX, STM32CubeCLT
 * and an .ioc file are present, and can start STM32CubeMX. Each call to checkValid returns the
 * base validity at once and only signals a shared flow. A coroutine runs while the panel is shown
 * and collects that flow with collectLatest, so a newer signal cancels a check still in progress.
 * Checks are triggered when the panel is selected, when its window regains focus and after the
 * Settings dialog is closed. Observable boolean properties drive the status icons, the .ioc
 * warning and the launch button.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.EmbeddedBundle.message
import com.intellij.clion.embedded.EmbeddedUsagesCollector
import com.intellij.clion.embedded.execution.EmbeddedSettingsConfigurable
import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.ui.EmbeddedMessages
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.icons.AllIcons
import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.ide.util.projectWizard.ProjectSettingsStepBase
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.ObservableBooleanProperty
import com.intellij.openapi.observable.util.and
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.util.Disposer
import com.intellij.platform.DirectoryProjectGenerator
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import java.awt.event.HierarchyEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.annotations.Nls

class CMakeSTM32CubeMXProjectSettingsStep<T>(
  projectGenerator: DirectoryProjectGenerator<T>?,
  callback: AbstractNewProjectStep.AbstractCallback<T>?,
) : ProjectSettingsStepBase<T>(projectGenerator, callback) {
  override fun isDumbAware(): Boolean = true

  /**
   * These start true, so the "not found" warnings stay hidden until something sets them to false.
   */
  internal val stm32CubeMXDetected = AtomicBooleanProperty(true)
  internal val iocFound = AtomicBooleanProperty(true)
  internal val cltFound = AtomicBooleanProperty(true)
  /**
   * With replay 1 and DROP_OLDEST, tryEmit never suspends or fails, and several quick calls
   * collapse into one pending signal. Replay also lets a collector that starts later still see the
   * last signal.
   */
  private val flow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /**
   * Guards against adding the focus listener twice. It is only read and written on the EDT.
   */
  private var hasWindowFocusListener = false
  /**
   * Written from a pooled thread in launchCubeMx and read through cubeMxProcessHandler, so it is
   * kept in an AtomicReference.
   */
  internal val myCubeMxProcessHandler = AtomicReference<OSProcessHandler?>()
  val cubeMxProcessHandler: OSProcessHandler?
    get() = myCubeMxProcessHandler.get()

  override fun checkValid(): Boolean {
    val checkValid = super.checkValid()
    // Schedule an asynchronous update of the warnings
    flow.tryEmit(Unit)
    return checkValid
  }

  override fun onPanelSelected() {
    super.onPanelSelected()
    // Re-detect warnings, when the panel get selected
    checkValid()
  }

  /**
   * Set to true when launching starts and back to false if starting fails. The launch button stays
   * disabled while it is true.
   */
  internal val cubeMxRunning = AtomicBooleanProperty(false)

  @RequiresEdt
  private fun tryAddWindowFocusListener() {
    if (hasWindowFocusListener) return
    // If the panel is not yet inside a window, the method returns without setting the flag, so a
    // later hierarchy event can try again.
    val window = UIUtil.getWindow(myLocationField) ?: return
    val listener = object : WindowAdapter() {
      override fun windowGainedFocus(e: WindowEvent) {
        checkValid()
      }
    }
    window.addWindowFocusListener(listener)
    // Ties the listener's removal to the lifetime of this step, so the window holds no listener
    // after disposal.
    Disposer.register(this@CMakeSTM32CubeMXProjectSettingsStep) { window.removeWindowFocusListener(listener) }
    hasWindowFocusListener = true
  }

  internal suspend fun isCubeMxValid(): Boolean =
    withContext(Dispatchers.IO, CMakeSTM32CubeMXProjectSettingsStepIsCubeMxValidClosure2())

  internal suspend fun validateIOC(baseDirPath: String): Boolean =
    withContext(Dispatchers.IO, CMakeSTM32CubeMXProjectSettingsStepValidateIOCClosure2(baseDirPath))

  internal suspend fun isCubeCltValid(): Boolean =
    withContext(Dispatchers.IO, CMakeSTM32CubeMXProjectSettingsStepIsCubeCltValidClosure2())

  /**
   * Sets the property to the detected path only if it is still blank.
   */
  internal suspend fun tryDetect(property: KMutableProperty0<String>, detect: suspend () -> Path?): Boolean {
    val oldValue = readAction { property.get() }
    if (oldValue.isNotBlank()) return false
    val path = detect()?.toString() ?: return false
    return writeAction {
      val newValue = property.get()
      if (newValue.isNotBlank()) return@writeAction false
      property.set(path)
      return@writeAction true
    }
  }

  override fun createPanel(): JPanel? {
    val panel = super.createPanel()
    panel.addHierarchyListener { evt ->
      val hierarchyChanged = evt.id == HierarchyEvent.HIERARCHY_CHANGED
      // Bitmask test, so other flags in the same event do not matter.
      val parentChanged = evt.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L
      if (hierarchyChanged && parentChanged) {
        tryAddWindowFocusListener()
      }
    }
    // The coroutine is active only while the panel is shown.
    panel.launchOnShow("STM32CubeMX-New-Project-Wizard-Warnings") {
      flow.collectLatest(CMakeSTM32CubeMXProjectSettingsStepCreatePanelClosure1x2x1(this@CMakeSTM32CubeMXProjectSettingsStep))
    }
    return panel
  }

  /**
   * The two conditions are complementary, so exactly one icon is visible at any time.
   */
  private fun togglingIcons(container: Row, isValid: ObservableBooleanProperty, errorTooltip: @Nls String) {
    container.panel {
      row {
        icon(AllIcons.General.GreenCheckmark)
          .visibleIf(isValid)
          .applyToComponent {
            text = message("tool.found")
          }

        icon(AllIcons.General.Warning)
          .visibleIf(isValid.not())
          .applyToComponent {
            text = message("tool.not.found")
            toolTipText = errorTooltip
          }
        layout(RowLayout.INDEPENDENT)
      }
    }
  }

  /**
   * PARENT_GRID lines up the label, icons and link columns across the rows of the enclosing panel.
   */
  private fun toolStatusWithEdit(
    panel: Panel,
    labelText: @Nls String,
    isValid: ObservableBooleanProperty,
    errorTooltip: @Nls String,
  ) {
    panel.row {
      label(labelText)

      togglingIcons(this, isValid, errorTooltip)

      link(message("link.label.edit")) {
        ShowSettingsUtil.getInstance().showSettingsDialog(null, EmbeddedSettingsConfigurable::class.java)
        // Revalidate after the Settings panel is closed
        checkValid()
      }
    }.layout(RowLayout.PARENT_GRID)
  }

  private fun toolControls(panel: Panel) {
    panel.panel {
      indent {
        toolStatusWithEdit(this, message("stm32cubemx") + ":", stm32CubeMXDetected, message("stm32cubemx.is.not.found"))
        toolStatusWithEdit(this, message("stm32cubeclt") + ":", cltFound, message("stm32cubeclt.not.detected"))

        row {
          // Enabled only when STM32CubeMX was detected and no launch is running.
          button(message("stm32cubemx.launch")) {
            launchCubeMx()
          }.enabledIf(stm32CubeMXDetected.and(cubeMxRunning.not()))

          bottomGap(BottomGap.SMALL)
        }
      }
    }
  }

  private fun launchCubeMx() {
    // Set on the EDT before the pooled work starts, which disables the button at once so a second
    // click cannot start another launch.
    cubeMxRunning.set(true)
    EmbeddedUsagesCollector.logStm32CubeMXLaunchedFromWizard()
    ApplicationManager.getApplication().executeOnPooledThread {
      val commandLine = GeneralCommandLine()
        .withExePath(EmbeddedSettingsState.getInstance().stm32CubeMXLocation)
      try {
        val h = OSProcessHandler.Silent(commandLine)
        // The listener is registered with this step as parent disposable, so it is removed when
        // the step is disposed.
        h.addProcessListener(CMakeSTM32CubeMXProjectSettingsStepLaunchCubeMxClosure1x1(this), this)
        h.startNotify()
        // The handler is stored only after startNotify succeeds. When starting fails, the
        // reference keeps its previous value.
        myCubeMxProcessHandler.set(h)
      }
      catch (e: ExecutionException) {
        EmbeddedMessages.showErrorMessage(null, message("stm32cubemx"), e.localizedMessage)
        cubeMxRunning.set(false)
      }
    }
  }

  override fun createAdvancedSettings(): JPanel {
    val dialogPanel = panel {
      row {
        text(message("stm32.cube.mx.project.wizard.notice"))
      }

      // Tool links
      toolControls(this)

      row {
        // The Ctrl+C shortcut text is formatted for the current platform and inserted into the
        // help text.
        val keyStrokeDOSText = KeymapUtil.getKeystrokeText(KeymapUtil.getKeyStroke("control c"))
        text(
          message("stm32.cube.mx.project.wizard.html",
                  keyStrokeDOSText,
                  message("stm32.cube.mx.project.wizard.button"))
        )
          .align(Align.FILL)
          .resizableColumn()
      }.resizableRow()

      panel {
        row {
          icon(AllIcons.General.Warning)
            .applyToComponent {
              text = message("file.extension.not.found", "ioc")
            }.gap(RightGap.SMALL)
          comment(message("ioc.file.not.found.comment"))
        }.visibleIf(iocFound.not())

        customize(UnscaledGaps(bottom = 6))
      }
    }
    // The Create button gets the same label that the help text names as its second argument.
    myCreateButton.text = message("stm32.cube.mx.project.wizard.button")
    return dialogPanel
  }
}
