package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The pyOCD GDB server: a target by its pyOCD name, the interface speed and the reset type.
 */
class PyOcdServer : GdbServer(GdbServerType.PYOCD) {
  override val displayName: String get() = EmbeddedBundle.message("pyocd")
  override val defaultServerExecutableName: String get() = "pyocd"

  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String =
    "gdbserver --port $port --target ${selectedDeviceKey(state)} ${if (state.speedRowProperty.isBlank()) "" else "--frequency ${state.speedRowProperty}k "}-O reset_type=${state.resetStrategyRowProperty.key}"

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel {
    devicesListRows(wizard)
    speedRow(wizard, "4000", "1000", "4000", "8000", "10000")
    resetStrategyRow(wizard, ResetStrategy.DEFAULT, ResetStrategy.HARDWARE, ResetStrategy.SOFTWARE)
  }

  /** The targets from `pyocd list --targets`: a table of name, vendor and part number under a dashed line. */
  override fun gatherData(project: Project, state: GdbWizardOptions) {
    super.gatherData(project, state)
    val root = DefaultMutableTreeNode()
    gatherProcessOutput(true, getGdbserverLocation(state), "list", "--targets").stdoutLines
      .dropWhile { !it.trim().startsWith("---") }.drop(1)
      .map { it.trim().split(Regex("\\s{2,}")) }.filter { it.size >= 3 }
      .groupBy({ it[1] }, { Device(it[1], it[2], it[0]) })
      .forEach { (vendor, devices) -> root.add(DefaultMutableTreeNode(vendor).apply { devices.forEach { add(DefaultMutableTreeNode(it)) } }) }
    state.devicesTree = validateNonEmptyTree(root)
  }
}
