package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The PEmicro GDB server: a device by its PEmicro name (vendor first, as in `NXP_K6x_K64FN1M0M12`).
 */
class PeMicroServer : GdbServer(GdbServerType.PEMICRO) {
  override val displayName: String get() = EmbeddedBundle.message("pemicro")
  override val defaultServerExecutableName: String get() = "pegdbserver_console"

  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String =
    "-startserver -singlesession -device=${selectedDeviceKey(state)} -serverport=$port"

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel { devicesListRows(wizard) }

  /** The devices from `-devicelist`, one name a line, grouped by the vendor before the first underscore. */
  override fun gatherData(project: Project, state: GdbWizardOptions) {
    super.gatherData(project, state)
    val root = DefaultMutableTreeNode()
    gatherProcessOutput(true, getGdbserverLocation(state), "-devicelist").stdoutLines
      .map { it.trim() }.filter { it.contains('_') && !it.contains(' ') }
      .groupBy({ it.substringBefore('_') }, { Device(it.substringBefore('_'), it) })
      .forEach { (vendor, devices) -> root.add(DefaultMutableTreeNode(vendor).apply { devices.forEach { add(DefaultMutableTreeNode(it)) } }) }
    state.devicesTree = validateNonEmptyTree(root)
  }
}
