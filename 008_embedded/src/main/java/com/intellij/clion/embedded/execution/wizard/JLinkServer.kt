/*
 * Describes the Segger J-Link GDB server to the setup wizard: where its executable usually lives,
 * the command-line arguments it takes, its settings panel, and its device tree, which comes from a
 * bundled resource. gatherData runs the shared gathering first, then replaces state.devicesTree
 * with the validated tree from readDevicesList.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.dsl.builder.panel
import java.io.File
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The Segger J-Link GDB server: its executable, interface speeds and the devices it supports.
 */
class JLinkServer : GdbServer(GdbServerType.JLINK) {
  override val displayName: String get() = EmbeddedBundle.message("segger.jlink")
  override val defaultServerExecutableName: String get() = DEFAULT_GDBSERVER_NAME

  override fun findDefaultLocation(): String? = findDefaultGdbserverLocation()

  /**
   * For device key K, interface SWD, port 2331 and speed 4000, this gives -nogui -select USB -halt
   * -device K -if SWD -noir -port 2331 -speed 4000 -singlerun. A blank speed leaves out -speed, so
   * the server keeps its own default.
   */
  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String =
    "-nogui -select USB -halt -device ${selectedDeviceKey(state)} -if ${state.interfacesRowProperty} -noir -port $port " +
    (if (state.speedRowProperty.isBlank()) "" else "-speed ${state.speedRowProperty} ") + "-singlerun"

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel {
    devicesListRows(wizard)
    interfacesRow(wizard)
    // 8000 is passed as the default speed and is one of the SPEEDS entries.
    speedRow(wizard, "8000", *SPEEDS.toTypedArray())
  }

  override fun gatherData(project: Project, state: GdbWizardOptions) {
    super.gatherData(project, state)
    state.devicesTree = validateNonEmptyTree(readDevicesList())
  }

  companion object {
    /**
     * The executable's name depends on the operating system, and both PATH and the install folders
     * are searched under that name.
     */
    val DEFAULT_GDBSERVER_NAME: String = if (SystemInfo.isWindows) "JLinkGDBServerCL.exe" else "JLinkGDBServerCLExe"

    /** Interface speeds in kHz. */
    val SPEEDS: List<String> = listOf("adaptive", "auto", "50000", "20000", "12000", "8000", "4000", "2000", "1000", "500", "100", "5")

    /**
     * These folders are tried in order after PATH. The first one holding a file that exists and
     * can be executed wins.
     */
    private val INSTALL_DIRS = listOf("/opt/SEGGER/JLink", "/Applications/SEGGER/JLink", "C:\\Program Files\\SEGGER\\JLink")

    /** The server found on PATH, else in the usual install folders. */
    fun findDefaultGdbserverLocation(): String? =
      PathEnvironmentVariableUtil.findInPath(DEFAULT_GDBSERVER_NAME)?.path
      ?: INSTALL_DIRS.map { File(it, DEFAULT_GDBSERVER_NAME) }.firstOrNull { it.canExecute() }?.path

    /**
     * The supported devices as a tree: a node per vendor holding its devices, read from the bundled list
     * (one "vendor;device" a line).
     */
    fun readDevicesList(): DefaultMutableTreeNode {
      val root = DefaultMutableTreeNode()
      // A missing resource gives an empty root rather than an error.
      val text = JLinkServer::class.java.getResourceAsStream("/jlink/devices.txt")?.bufferedReader()?.use { it.readText() } ?: return root
      // Lines are trimmed. Blank lines, lines starting with #, and lines without a semicolon are
      // skipped, and fields after the second are ignored. groupBy keeps vendors in the order they
      // first appear. For example, "ST; STM32F407VG" and "ST;STM32F103C8" give one ST node holding
      // two devices, each with mcuKey equal to its name.
      text.lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        .map { it.split(';') }.filter { it.size >= 2 }
        .groupBy({ it[0].trim() }, { Device(it[0].trim(), it[1].trim()) })
        .forEach { (vendor, devices) ->
          val vendorNode = DefaultMutableTreeNode(vendor)
          devices.forEach { vendorNode.add(DefaultMutableTreeNode(it)) }
          root.add(vendorNode)
        }
      return root
    }
  }
}
