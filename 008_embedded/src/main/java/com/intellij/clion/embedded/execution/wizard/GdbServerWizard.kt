package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfiguration
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.ide.wizard.AbstractWizard
import com.intellij.ide.wizard.CommitStepException
import com.intellij.ide.wizard.StepAdapter
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.PortFieldValidator
import java.net.ServerSocket
import javax.swing.JComponent

/** The GDB ports the wizard accepts. */
internal val PORT_RANGE: IntRange = PortFieldValidator.acceptableIpPortRange

/**
 * Sets up an "Embedded GDB Server" configuration in two steps: the common settings (name, server, target,
 * download, port), then the chosen server's own settings; finishing writes the server's command line into the
 * configuration.
 */
class GdbServerWizard(val project: Project, private val settings: RunnerAndConfigurationSettings)
  : AbstractWizard<StepAdapter>(EmbeddedBundle.message("gdb.servers.wizard.title"), project) {
  val state: GdbWizardOptions = GdbWizardOptions()

  init {
    addStep(CommonStep(this, settings))
    addStep(ServerStep())
    init()
  }

  @Throws(CommitStepException::class)
  fun verifyName() {
    val name = state.configurationName.trim()
    if (name.isEmpty()) throw CommitStepException(EmbeddedBundle.message("gdb.servers.wizard.name.empty"))
    if (RunManager.getInstance(project).allSettings.any { it !== settings && it.name == name }) {
      throw CommitStepException(EmbeddedBundle.message("gdb.servers.wizard.name.exists", name))
    }
  }

  fun setFinishEnabled(enabled: Boolean) = setOKActionEnabled(enabled)

  override fun getHelpID(): String? = null

  /** Finish commits the remaining steps in order, as Next would; a refused step keeps the wizard on it. */
  override fun doOKAction() {
    while (!isLastStep) {
      val step = currentStep
      doNextAction()
      if (currentStep == step) return
    }
    super.doOKAction()
  }

  /** The chosen server's own settings; committing it fills the configuration. */
  private inner class ServerStep : StepAdapter() {
    private var panel: DialogPanel? = null

    override fun getComponent(): JComponent = GdbServer.byId(state.debugProbe).getDialogPanel(this@GdbServerWizard).also { panel = it }

    @Throws(CommitStepException::class)
    override fun _commit(finishChosen: Boolean) {
      panel?.apply()
      val server = GdbServer.byId(state.debugProbe)
      val port = state.remotePort?.toIntOrNull() ?: ServerSocket(0).use { it.localPort }
      val configuration = settings.configuration as CustomGdbServerRunConfiguration
      configuration.programParameters = server.generateConnectionString(state, port)
      configuration.name = state.configurationName.trim()
      configuration.serverExecutable = server.getGdbserverExe(state)
      configuration.gdbRemoteString = "tcp:localhost:$port"
      configuration.resetCommand = server.resetCommand
      configuration.downloadType = state.downloadType
    }
  }
}
