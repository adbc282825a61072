/*
 * Drives the GDB server wizard, either opened by its registered action or built directly over a
 * new run configuration. The options model is edited first, then the first step's panel is reset
 * and initialised again so it shows those options. One test expects the first step's commit to
 * reject a server file that cannot be executed. The other fills in an ST-Util path and port,
 * answers message dialogs automatically through a system property, and checks the command line
 * written into a custom GDB server configuration. The property is cleared after each test so it
 * does not carry over.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfiguration
import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfigurationType
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.idea.Host
import com.intellij.ide.wizard.CommitStepException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GdbServerWizardJobsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun open() {
    Host.start()
    project = Host.openProject(dir)
  }

  @AfterEach
  fun answerNoMore() {
    System.clearProperty("idea.messages.answer")
  }

  /** The wizard step shown first, after its state is changed as the user's edits would. */
  private fun GdbServerWizard.edit(change: GdbWizardOptions.() -> Unit): CommonStep {
    // Order matters: the state changes before reset() copies it into the panel and _init() sets up
    // the step again.
    state.change()
    val step = currentStepObject as CommonStep
    (step.component as DialogPanel).reset()
    step._init()
    return step
  }

  @Test
  fun `the registered action opens the wizard, whose first step refuses a server path that is not executable`() {
    Host.runAction("Embedded.GdbServerWizard", project)
    // The dialog the action opened is taken from the host's list of dialogs; last() picks the
    // newest.
    val wizard = Host.dialogs.filterIsInstance<GdbServerWizard>().last()
    // An empty file with no execute permission, placed where a J-Link server is expected.
    val notExecutable = Files.writeString(dir.resolve("JLinkGDBServerCLExe"), "")
    val step = wizard.edit { gdbserverLocations[GdbServerType.JLINK.name] = notExecutable.toString() }

    val e = assertThrows(CommitStepException::class.java) { step._commit(false) }
    assertEquals(CLionExecutionBundle.message("gdbserver.wrong.executable"), e.message)
  }

  @Test
  fun `finishing writes the chosen server's command line into the configuration`() {
    // A tiny shell script marked executable, so the first step's executable check passes.
    val exe = Files.writeString(dir.resolve("st-util"), "#!/bin/sh\n").also { it.toFile().setExecutable(true) }
    val type = ConfigurationType.CONFIGURATION_TYPE_EP.extensionList.filterIsInstance<CustomGdbServerRunConfigurationType>().single()
    val settings = RunManager.getInstance(project).createConfiguration("board", type.configurationFactories[0])
    val wizard = GdbServerWizard(project, settings)
    wizard.edit {
      debugProbe = GdbServerType.STUTIL.name
      gdbserverLocations[debugProbe] = exe.toString()
      remotePort = "4242"
    }

    // Message dialogs that show() raises are answered "ok" without user input.
    System.setProperty("idea.messages.answer", "ok")
    wizard.show()

    // The wizard's error text is reported if it did not finish with OK.
    assertTrue(wizard.isOK, wizard.errorText)
    val cfg = settings.configuration as CustomGdbServerRunConfiguration
    // For port 4242, the server gets "-p 4242" and GDB connects to tcp:localhost:4242.
    assertEquals(listOf(exe.toString(), "-p 4242", "tcp:localhost:4242"), listOf(cfg.serverExecutable, cfg.programParameters, cfg.gdbRemoteString))
  }
}
