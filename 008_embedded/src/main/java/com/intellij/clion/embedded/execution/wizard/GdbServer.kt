/*
 * Forms the shared base for the GDB server choices in the embedded debug wizard: each subclass
 * supplies a display name, a default executable name, a settings panel and a connection string,
 * while this class adds panel rows bound to the wizard's GdbWizardOptions state. Panel bindings
 * and onApply write the user's choices back into wizard.state, which gatherData and
 * generateConnectionString later read. Commit-time problems (bad executable path, failed or silent
 * device query, no selected device) are all reported as CommitStepException so the wizard stays on
 * its step. The companion keeps one instance per id and falls back to a JLinkServer instance for
 * unknown ids.
 */
package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface.JTAG
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface.SWD
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.ide.wizard.CommitStepException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.ButtonsGroup
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import org.jetbrains.annotations.Nls
import java.io.File
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

abstract class GdbServer(val type: GdbServerType) {

  abstract val displayName: @Nls String

  /**
   * Key for both the companion's lookup map and this server's entry in state.gdbserverLocations.
   */
  val id: String
    get() = type.name

  @Throws(CommitStepException::class)
  abstract fun generateConnectionString(state: GdbWizardOptions, port: Int): String

  abstract fun getDialogPanel(wizard: GdbServerWizard): DialogPanel

  abstract val defaultServerExecutableName: String
  open val resetCommand: String
    get() = "monitor reset"

  open fun findDefaultLocation(): String? = findPathLocation(defaultServerExecutableName)

  /**
   * Yields an empty string when no location has been stored for this server's id.
   */
  fun getGdbserverLocation(state: GdbWizardOptions): String = state.gdbserverLocations[id] ?: ""

  /**
   * Subclasses can override this to derive the executable to run from the configured location; the
   * base returns the location unchanged.
   */
  open fun getGdbserverExe(state: GdbWizardOptions): String = getGdbserverLocation(state)

  /**
   * The TransportInterface class argument lets the bound group convert the chosen radio button to
   * and from state.interfacesRowProperty.
   */
  fun Panel.interfacesRow(wizard: GdbServerWizard): ButtonsGroup {
    return buttonsGroup {
      row(EmbeddedBundle.message("label.transport.interface")) {
        radioButton(EmbeddedBundle.message("radio.swd"), SWD)
        radioButton(EmbeddedBundle.message("radio.jtag"), JTAG)
      }
    }.bind(wizard.state::interfacesRowProperty.toMutableProperty(), TransportInterface::class.java)
  }

  /**
   * The speed variants become the combo items with defaultSpeed preselected in the model; the
   * binding then loads and stores state.speedRowProperty.
   */
  fun Panel.speedRow(wizard: GdbServerWizard, defaultSpeed: String, vararg speedVariants: String): Row =
    row(EmbeddedBundle.message("label.initial.speed")) {
      comboBox(CollectionComboBoxModel(speedVariants.toMutableList(), defaultSpeed))
        .bindItem(wizard.state::speedRowProperty.toNullableProperty())
      label(EmbeddedBundle.message("label.khz"))
    }

  fun Panel.resetStrategyRow(wizard: GdbServerWizard, vararg variants: ResetStrategy) {
    row(EmbeddedBundle.message("label.reset.strategy")) {
      comboBox(variants.toList(), resetStrategyRenderer)
        .bindItem(wizard.state::resetStrategyRowProperty.toNullableProperty())
    }
  }

  @Throws(CommitStepException::class)
  open fun gatherData(project: Project, state: GdbWizardOptions) {
    // Only the stored location is tested, not getGdbserverExe, so a subclass that overrides the
    // exe must validate it itself.
    if (!File(getGdbserverLocation(state)).canExecute()) {
      throw CommitStepException(EmbeddedBundle.message("wrong.gdb.server.location"))
    }
  }

  protected fun Panel.devicesListRows(wizard: GdbServerWizard) {
    row {
      label(EmbeddedBundle.message("label.device"))
    }
    row {
      val tree = Tree(wizard.state.devicesTree)
      tree.isRootVisible = false
      tree.visibleRowCount = 6
      tree.addTreeSelectionListener { e ->
        val node = e.newLeadSelectionPath?.lastPathComponent as? DefaultMutableTreeNode
        val userObject = node?.userObject
        // Finish is enabled only when the lead selection holds a Device, so selecting a grouping
        // node keeps it disabled.
        wizard.setFinishEnabled(userObject is Device)
      }
      tree.cellRenderer = DeviceTreeRenderer()
      // Matches against every user object along the node's path joined by spaces, so typing a
      // group name also finds the devices beneath it.
      TreeSpeedSearch.installOn(tree, true) {
        it.path.filterIsInstance<DefaultMutableTreeNode>().map { it.userObject }.joinToString(" ")
      }
      // Disabled before the previous selection is restored; setting selectionPath below fires the
      // listener, which re-enables Finish if a Device named state.selectedDeviceName is found, and
      // otherwise the selection stays null and Finish stays off.
      wizard.setFinishEnabled(false)
      val selectionPath: TreePath? = TreeUtil.treePathTraverser(tree).firstOrNull {
        it.lastPathComponent.let { it as? DefaultMutableTreeNode }
          .let { it?.userObject as? Device }
          ?.mcuName == wizard.state.selectedDeviceName
      }
      tree.selectionPath = selectionPath
      tree.scrollPathToVisible(selectionPath)
      // On apply the lead selection is copied into state.selectedDevice, becoming null when
      // nothing or a non-device node is selected; selectedDeviceKey later rejects that null.
      this@devicesListRows.onApply { wizard.state.selectedDevice = tree.leadSelectionPath?.lastPathComponent.let { it as? DefaultMutableTreeNode }?.userObject as? Device }
      scrollCell(tree)
        .align(Align.FILL)
        .resizableColumn()
    }.resizableRow()
  }

  /**
   * Runs the command with a 10000 ms limit and returns its output only if it did not time out and
   * either stderr is empty or ignoreStderr is set; a timeout or stderr text falls through to the
   * final exception, and a launch failure is logged and rethrown as a CommitStepException.
   */
  protected fun gatherProcessOutput(ignoreStderr: Boolean, vararg command: String): ProcessOutput {
    val cmd = GeneralCommandLine(*command)
    try {
      val processHandler = CapturingProcessHandler(cmd)
      val output = CidrRunProcessUtil.runWithProgress(processHandler, 10000)
      if (!output.isTimeout && (output.stderr.isEmpty() || ignoreStderr)) {
        return output
      }
    }
    catch (e: ExecutionException) {
      logger<GdbServer>().warn(e.message)
      // The error text is split into 80-character pieces on separate lines, so a 200-character
      // message shows as three lines.
      throw CommitStepException(EmbeddedBundle.message("gdb.servers.wizard.exception.occurred.while.executable.invoke",
                                                       command[0], e.localizedMessage.chunked(80).joinToString("\n")))
    }
    throw CommitStepException(EmbeddedBundle.message("gdbserver.app.cannot.report.supported.devices", command[0]))
  }

  @Throws(CommitStepException::class)
  protected fun validateNonEmptyTree(rootNode: DefaultMutableTreeNode): DefaultMutableTreeNode {
    if (rootNode.childCount == 0) {
      throw CommitStepException(EmbeddedBundle.message("gdbserver.cannot.report.supported.devices"))
    }
    return rootNode
  }

  @Throws(CommitStepException::class)
  protected fun selectedDeviceKey(state: GdbWizardOptions): String =
    state.selectedDevice?.mcuKey ?: throw CommitStepException(EmbeddedBundle.message("target.device.is.not.selected"))

  companion object {

    const val FREQ_AUTO = "AUTO"
    const val FREQ_ADAPTIVE = "ADAPTIVE"
    private val DEFAULT_GDBSERVER: GdbServer = JLinkServer()
    // associateBy keeps the last server for a repeated id; the nullable key type lets byId accept
    // a null id, which falls back like an unknown one.
    private val gdbServerMap: Map<String?, GdbServer> =
      listOf(DEFAULT_GDBSERVER, Qemu(), PyOcdServer(), StUtilServer(), StLinkServer(), PeMicroServer()).associateBy { it.id }
    private val allServers: Collection<GdbServer> = gdbServerMap.values

    fun byId(id: String?): GdbServer {
      return gdbServerMap[id] ?: DEFAULT_GDBSERVER
    }

    val all: Collection<GdbServer>
      get() = allServers

    // Null when the executable is not found on PATH.
    fun findPathLocation(defaultGdbServerName: String): String? =
      PathEnvironmentVariableUtil.findInPath(defaultGdbServerName)?.toString()
  }
}
