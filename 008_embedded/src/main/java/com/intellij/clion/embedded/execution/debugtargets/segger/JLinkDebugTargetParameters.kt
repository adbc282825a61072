/*
 * Holds the settings for a SEGGER J-Link GDB server debug target and turns them into what a
 * session needs: the GDB remote string, the server command line and extra gdb connection-script
 * commands. Console settings (enabled flag, type, port) feed all three outputs, so changing the
 * console type also changes the effective console port and the server flag that is emitted.
 * Persistence goes through one shared EntityXmliser that maps XML groups to properties.
 * writeExternal and readExternal both use it, so the stored layout is defined in that one mapping.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.McuResetAction
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface
import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindowId
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.field
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.utilityParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebuggerXmlizer
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.EntityXmliser
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.ExportableToGenericDebugTarget
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import org.jdom.Element
import org.jetbrains.annotations.Nls

class JLinkDebugTargetParameters : DebugTargetParametersBase(), ExportableToGenericDebugTarget {
  override var isResetAfterLoad: Boolean = true
  /**
   * A stored port of zero or less reads back as 4444; the serializer's "connection/port" entry
   * lists -1, which this getter turns into 4444.
   */
  var gdbServerPort: Int = 4444
    get() = if (field > 0) field else 4444
  var device: String = ""
  var frequency: String = "8000"
  var interfaceType: TransportInterface = TransportInterface.SWD
  override var isConsoleEnabled: Boolean = false
  override var consoleType = DebugTargetParameters.Console.RTT
  var swoCpuFreq: Int = 0
  var swoFreq: Int = 0
  /**
   * Unsigned bit mask, written in uppercase hex when the SWO connection command is built, e.g.
   * 255u becomes 0xFF.
   */
  var swoPortMask: UInt = 1u
  override var isLiveWatchesEnabled: Boolean = true
  // A non-positive stored port falls back to the default port of the selected console type
  override var consolePort: Int = 2334
    get() {
      if (field > 0) return field
      // The initial 2334 is positive and is returned as is; for example, if a stored value of -1
      // meets consoleType SWO, the getter returns 2332.
      return when (consoleType) {
        DebugTargetParameters.Console.SEMIHOSTING -> 2333
        DebugTargetParameters.Console.SWO -> 2332
        DebugTargetParameters.Console.RTT -> 19021
        else -> 2334
      }
    }

  override fun getGroupName(): String {
    return EmbeddedBundle.message("segger.jlink")
  }

  /**
   * Uses the effective port from the getter, so a stored -1 yields "tcp:localhost:4444".
   */
  override val gdbRemoteString: String get() {
    return "tcp:localhost:$gdbServerPort"
  }

  /**
   * Space-joined server arguments in fixed order; extended gdb connection mode selects
   * -nosinglerun, otherwise -singlerun. When the console is disabled, the last item becomes "" and
   * the string ends with a trailing space. With default values plus the RTT console enabled, the
   * result ends "-port 4444 -speed 8000 -singlerun -RTTTelnetPort 19021" only when
   * gdbConnectionExtendedMode is false.
   */
  override val gdbServerParameters: String
    get() = listOf(
      "-nogui -select USB -halt",
      "-device $device",
      "-if $interfaceType",
      "-noir",
      "-port $gdbServerPort",
      "-speed $frequency",
      if (gdbConnectionExtendedMode) "-nosinglerun" else "-singlerun",
      when (consoleType) {
          // Semihosting uses the server's telnet port; SWO and RTT have their own flags.
          DebugTargetParameters.Console.SEMIHOSTING -> "-telnetport $consolePort"
        DebugTargetParameters.Console.SWO -> "-swoport $consolePort"
        DebugTargetParameters.Console.RTT -> "-RTTTelnetPort $consolePort"
        else -> ""
      }.takeIf { isConsoleEnabled } ?: ""
    ).joinToString(" ")

  override fun getFusDebugTargetType(): DebugTargetType {
    return DebugTargetType.SEGGER
  }

  /**
   * Wraps the fields in a new "jlink-debug-target" child, attaches it to the parent and returns
   * that child.
   */
  override fun writeExternal(parentElement: Element): Element {
    val element = Element("jlink-debug-target")
    serializer.serialize(this, element)
    parentElement.addContent(element)
    return element
  }

  /**
   * Reads with the same serializer, so the field layout must stay in step with writeExternal.
   */
  override fun readExternal(element: Element) {
    serializer.deserialize(element, this)
  }

  override fun collectAdditionalActions(
    state: CommandLineState,
    processHandler: ProcessHandler,
    console: ExecutionConsole,
    actions: MutableList<in AnAction>
   ) {
    // Trimming drops leading and trailing spaces and control characters (any char up to ' ')
    // before the reset command is handed to the reset action.
    McuResetAction.addResetMcuAction(actions, processHandler, resetCommand.trim { it <= ' ' })
  }

  /**
   * Run and Debug executors get a tooltip naming the configuration and device; any other executor
   * gets null.
   */
  override fun getStartActionText(executor: Executor, configuration: RunConfiguration): @Nls String? {
    return when (executor.id) {
      ToolWindowId.RUN -> EmbeddedBundle.message("run.tooltip.jlink", configuration.name, device)
      ToolWindowId.DEBUG -> EmbeddedBundle.message("debug.tooltip.jlink", configuration.name, device)
      else -> null
    }
  }

  override fun clone(name: @NlsSafe String, newUniqueID: String): JLinkDebugTargetParameters {
    // Copies this object's settings into a fresh instance under the new ID and name; the non-null
    // assertion throws if jDomClone returns null.
    return jDomClone(this, JLinkDebugTargetParameters(), newUniqueID, name)!!
  }

  override fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase {
    return JLinkDebugTargetEditor(parent, this, newItem)
  }

  /**
   * Adds nothing unless the console is enabled. RTT needs no command here because the server
   * already gets -RTTTelnetPort.
   */
  override fun prepareConnectionScript(script: MutableList<String>) {
    if (!isConsoleEnabled) {
      return
    }
    when (consoleType) {
      DebugTargetParameters.Console.SEMIHOSTING -> script.add("monitor semihosting enable")
      DebugTargetParameters.Console.SWO -> {
        val iCpuFreq = swoCpuFreq
        val iSwoFreq = swoFreq
        val iPortMask = swoPortMask.toString(16).uppercase()
        // For example, cpu 72000000, SWO 2000000 and mask 1u give "monitor SWO EnableTarget
        // 72000000 2000000 0x1 0".
        script.add("monitor SWO EnableTarget $iCpuFreq $iSwoFreq 0x$iPortMask 0")
      }
      DebugTargetParameters.Console.RTT -> {
      }
      else -> {
      }
    }
  }

  /**
   * Builds the generic copy first, then records the conversion with JLINK as its source before
   * returning it.
   */
  override fun exportToGenericDebugTargetParameters(project: Project): DebugTargetParameters {
    return GenericDebugTargetParameters.cloneToGeneric(this).also {
      DebugTargetsCounterUsagesCollector.logConvertToGeneric(DebugTargetsCounterUsagesCollector.SourceConvertedToGenericType.JLINK)
    }
  }

  companion object {
    /**
     * One instance shared by all objects of this class. Each map key names an XML group, and the
     * "" group holds name and uniqueID. Both "port" entries list -1, which the port getters
     * replace with their defaults.
     */
    private val serializer = EntityXmliser(
      mapOf(
        "" to arrayOf(
          field("name", JLinkDebugTargetParameters::name),
          field("uniqueID", JLinkDebugTargetParameters::uniqueID)
        ),
        "debugger" to utilityParameters(
          workingDirectory = JLinkDebugTargetParameters::debuggerWorkingDir,
          environmentVariables = JLinkDebugTargetParameters::debuggerEnvVars,
          environmentPassParent = JLinkDebugTargetParameters::isDebuggerEnvPassParent,
          extra = arrayOf(DebuggerXmlizer(JLinkDebugTargetParameters::debuggerData),
          field("live-watches-enabled", JLinkDebugTargetParameters::isLiveWatchesEnabled, true))
        ),
        "gdbserver" to arrayOf(
          field("exe", JLinkDebugTargetParameters::gdbServerExecutable)
        ),
        "console" to arrayOf(
          field("enabled", JLinkDebugTargetParameters::isConsoleEnabled, true),
          field("port", JLinkDebugTargetParameters::consolePort, -1),
          field("type", JLinkDebugTargetParameters::consoleType, DebugTargetParameters.Console.RTT)
        ),
        "target" to arrayOf(
          field("device", JLinkDebugTargetParameters::device, ""),
          field("download-type", JLinkDebugTargetParameters::downloadType, DownloadType.ALWAYS),
          field("reset-command", JLinkDebugTargetParameters::resetCommand, "monitor reset"),
          field("reset-before", JLinkDebugTargetParameters::isResetBeforeLoad, true),
          field("reset-after", JLinkDebugTargetParameters::isResetAfterLoad, true),
          field("interface", JLinkDebugTargetParameters::interfaceType, TransportInterface.SWD),
          field("frequency", JLinkDebugTargetParameters::frequency, "8000")
        ),
        "connection" to arrayOf(
          field("extended-remote", JLinkDebugTargetParameters::gdbConnectionExtendedMode, true),
          field("use-custom-script", JLinkDebugTargetParameters::gdbUseConnectionCustomScript, false),
          field("port", JLinkDebugTargetParameters::gdbServerPort, -1),
          field("custom-script", JLinkDebugTargetParameters::gdbCustomConnectionScript),
          field("warmup-ms", JLinkDebugTargetParameters::warmUpMs, 0)
        ),
        "swo" to arrayOf(
          field("cpu-freq", JLinkDebugTargetParameters::swoCpuFreq, 0),
          field("freq", JLinkDebugTargetParameters::swoFreq, 0),
          field("port-mask", JLinkDebugTargetParameters::swoPortMask, 1u)
        )
      )
    )
  }
}
