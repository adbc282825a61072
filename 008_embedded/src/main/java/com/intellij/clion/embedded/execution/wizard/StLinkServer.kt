/*
 * Configures the ST-LINK GDB server in the wizard: it finds the server executable, builds the
 * server's command line from the wizard state and shows the interface and speed rows. Each time
 * the command line is built, it also looks up the STM32CubeProgrammer bin folder.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.debugtargets.st.STLinkDebugTargetEditor
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface.SWD
import com.intellij.ide.wizard.CommitStepException
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.execution.ParametersListUtil
import kotlinx.coroutines.runBlocking

/**
 * ST's ST-LINK GDB server: it flashes through STM32CubeProgrammer, whose bin folder it must be given.
 */
class StLinkServer : GdbServer(GdbServerType.STLINK) {
  override val displayName: String get() = EmbeddedBundle.message("stlink.groupname")
  override val defaultServerExecutableName: String get() = STLinkDebugTargetEditor.GDBSERVER_EXECUTABLE

  /**
   * Tries the base class's lookup first and only then the ST-LINK detection, blocking the calling
   * thread until it ends; null when neither finds an executable.
   */
  override fun findDefaultLocation(): String? =
    super.findDefaultLocation() ?: runBlocking { STLinkDebugTargetEditor.detectSTLinkGDBServerExecutable() }?.toString()

  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String {
    // Without a programmer folder the wizard step cannot commit, and the exception carries the
    // not-found message.
    val programmer = runBlocking { STLinkDebugTargetEditor.detectSTM32CubeProgrammerBin() }
                     ?: throw CommitStepException(EmbeddedBundle.message("stm32cubeprogrammer.not.found"))
    // Null entries drop out: with port 3333, the SWD interface and speed "4000" the result is "-p
    // 3333 -cp <escaped folder> -d --frequency 4000", and with FREQ_AUTO or a blank speed there is
    // no frequency part.
    return listOfNotNull(
      "-p $port",
      "-cp ${ParametersListUtil.escape(programmer.toString())}",
      "-d".takeIf { state.interfacesRowProperty == SWD },
      "--frequency ${state.speedRowProperty}".takeIf { state.speedRowProperty != FREQ_AUTO && state.speedRowProperty.isNotBlank() },
    ).joinToString(" ")
  }

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel {
    interfacesRow(wizard)
    // FREQ_AUTO appears both first and among the choices; choosing it adds no --frequency option
    // to the command line.
    speedRow(wizard, FREQ_AUTO, FREQ_AUTO, "24000", "8000", "4000", "1800", "950")
  }
}
