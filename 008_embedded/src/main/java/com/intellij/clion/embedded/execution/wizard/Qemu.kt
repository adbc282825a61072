package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import javax.swing.tree.DefaultMutableTreeNode

/**
 * QEMU as a GDB server: the emulated machine halted at start, its GDB stub on the port.
 */
class Qemu : GdbServer(GdbServerType.QEMU) {
  override val displayName: String get() = EmbeddedBundle.message("qemu")
  override val defaultServerExecutableName: String get() = "qemu-system-arm"

  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String =
    "-machine ${selectedDeviceKey(state)} -nographic -S -gdb tcp::$port"

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel { devicesListRows(wizard) }

  /** The machines from `-machine help`: "name  description" lines after the heading. */
  override fun gatherData(project: Project, state: GdbWizardOptions) {
    super.gatherData(project, state)
    val root = DefaultMutableTreeNode()
    gatherProcessOutput(false, getGdbserverLocation(state), "-machine", "help").stdoutLines.drop(1)
      .map { it.trim().split(Regex("\\s+"), 2) }.filter { it[0].isNotEmpty() && it[0] != "none" }
      .forEach { root.add(DefaultMutableTreeNode(Device("QEMU", it[0]))) }
    state.devicesTree = validateNonEmptyTree(root)
  }
}
