/*
 * Holds the settings for an ST-LINK GDB server debug target and turns them into what a debug
 * session needs: the server command line, the GDB remote address and a monitor reset command.
 * Port, clock, interface and flag fields feed gdbServerParameters. resetStrategy alone decides
 * resetCommand, which the reset-MCU action sends. The companion's serializer maps XML sections to
 * properties; readExternal and writeExternal go through it to load and save this object.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.McuResetAction
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface.JTAG
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface.SWD
import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.field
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

class STLinkDebugTargetParameters : DebugTargetParametersBase(), ExportableToGenericDebugTarget {
  /**
   * A value of 0 leaves out the "-a" switch in getSwoSwitches.
   */
  var cpuClockHz = 32000000
  /**
   * A value of 0 leaves out the "-b" switch in getSwoSwitches.
   */
  var swoClockDiv = 16
  var stm32CubeProgrammerPath: String = ""
  var interfaceType: GdbWizardOptions.Companion.TransportInterface = SWD
  /**
   * Kept as a string so it can hold "AUTO", which leaves out the "--frequency" switch entirely.
   */
  var stLinkFrequencyKHz: String = "8000"
  var resetStrategy: STResetStrategy = STResetStrategy.SOFTWARE
  var connectUnderReset: Boolean = false
  var verify: Boolean = false
  var shared: Boolean = false
  var halt: Boolean = true
  var apID: Int = 0
  /**
   * Used both for the server's "-p" switch and in gdbRemoteString, so the server and GDB always
   * agree on the port.
   */
  var gdbServerPort: Int = 61234

  /**
   * Passed to the server with "-z" when the SWO console is enabled.
   */
  override var consolePort = 61235
  override var isConsoleEnabled = false

  override var isLiveWatchesEnabled: Boolean = true

  override fun getGroupName() = EmbeddedBundle.message("stlink.groupname")

  /**
   * Builds the SWO switches step by step: empty when the console is off, otherwise "-z port", then
   * "-a clock" and "-b divider" when those are non-zero. For example, with the console on, port
   * 61235, cpuClockHz 0 and swoClockDiv 16, the result is "-z 61235 -b 16".
   */
  private fun getSwoSwitches() : String = when {
    !isConsoleEnabled -> ""
    else              -> "-z $consolePort".let {
      if (cpuClockHz != 0) "$it -a $cpuClockHz" else it
    }.let {
      if (swoClockDiv != 0) "$it -b $swoClockDiv" else it
    }
  }

  /**
   * Joins every entry with a single space, and empty entries stay in, so switches that are off
   * leave extra spaces. For example, the other defaults with SWD and extended mode give "-p 61234
   * -e  -cp <path> --halt  --apid 0 -d --frequency 8000". The programmer path is escaped so a path
   * with spaces stays one argument.
   */
  override val gdbServerParameters: String get() = listOf(
    "-p $gdbServerPort",
    if (gdbConnectionExtendedMode) "-e" else "",
    getSwoSwitches(),
    "-cp ${ParametersListUtil.escape(stm32CubeProgrammerPath)}",
    if (halt) "--halt" else "",
    if (shared) "--shared" else "",
    "--apid $apID",
    if (interfaceType == SWD) "-d" else "",
    if (stLinkFrequencyKHz != "AUTO") "--frequency $stLinkFrequencyKHz" else "",
    if (connectUnderReset) "--initialize-reset" else "",
    if (verify) "-s" else "",
  ).joinToString(" ")

  /**
   * The server is reached on localhost at the same port that "-p" gives it.
   */
  override val gdbRemoteString: String get() = "tcp:localhost:$gdbServerPort"

  /**
   * Derived only from resetStrategy. The setter throws, so code that changes the reset must set
   * resetStrategy rather than assign this property.
   */
  override var resetCommand: String get() = when (resetStrategy) {
    STResetStrategy.HARDWARE -> "monitor reset hardware"
    STResetStrategy.CORE     -> "monitor reset core"
    STResetStrategy.SOFTWARE -> "monitor reset"
  }

  set(@Suppress("UNUSED_PARAMETER") command) {
    throw UnsupportedOperationException(
      "Cannot set ST-LINK reset command directly, please use reset strategy instead.")
  }

  /**
   * The reset-MCU action gets the command for the strategy that is current when the actions are
   * collected.
   */
  override fun collectAdditionalActions(state: CommandLineState, processHandler: ProcessHandler, console: ExecutionConsole, actions: MutableList<in AnAction>) {
    McuResetAction.addResetMcuAction(actions, processHandler, resetCommand.trim())
  }

  /**
   * Fills a fresh instance with the new name and unique ID. The cast relies on jDomClone returning
   * the target object it was given.
   */
  override fun clone(name: String, newUniqueID: String): STLinkDebugTargetParameters = jDomClone(
    this,
    STLinkDebugTargetParameters(),
    newUniqueID,
    name
  ) as STLinkDebugTargetParameters

  override fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase = STLinkDebugTargetEditor(parent, this, newItem)

  /**
   * Only the executor ids "Run" and "Debug" get ST-LINK tooltip text; any other executor returns
   * null.
   */
  override fun getStartActionText(executor: Executor, configuration: RunConfiguration): String? {
    return when (executor.id) {
      "Run" -> EmbeddedBundle.message("run.tooltip.stlink", configuration.name, name)
      "Debug" -> EmbeddedBundle.message("debug.tooltip.stlink", configuration.name, name)
      else -> null
    }
  }

  override val consoleType get() = DebugTargetParameters.Console.SWO

  override fun getFusDebugTargetType(): DebugTargetType = DebugTargetType.STM32

  /**
   * Fills this object's properties from the element through the companion serializer.
   */
  override fun readExternal(element: Element) {
    serializer.deserialize(element, this)
  }

  /**
   * Writes the settings into a new "stlink-debug-target" child, attaches it to the parent and
   * returns that child.
   */
  override fun writeExternal(parentElement: Element): Element {
    val element = Element("stlink-debug-target")
    serializer.serialize(this, element)
    parentElement.addContent(element)
    return element
  }

  /**
   * Converts first and then logs the conversion as coming from an STM32 target, so the event is
   * only recorded after cloneToGeneric returns.
   */
  override fun exportToGenericDebugTargetParameters(project: Project): DebugTargetParameters {
    val result = GenericDebugTargetParameters.cloneToGeneric(this)
    DebugTargetsCounterUsagesCollector.logConvertToGeneric(DebugTargetsCounterUsagesCollector.SourceConvertedToGenericType.STM32)
    return result
  }

  companion object {
    /**
     * Name of the XML section that holds the ST-LINK-specific fields: frequency, shared and ap-id.
     */
    private const val GROUP = "st-link"

    // Stored XML layout: each section name maps to the fields written inside it
    private val serializer: EntityXmliser<STLinkDebugTargetParameters> = EntityXmliser(mapOf(
      "" to arrayOf(
        field("name", STLinkDebugTargetParameters::name),
        field("uniqueID", STLinkDebugTargetParameters::uniqueID)
      ),
      "debugger" to CustomXmlizer.utilityParameters(
        workingDirectory = STLinkDebugTargetParameters::debuggerWorkingDir,
        environmentVariables = STLinkDebugTargetParameters::debuggerEnvVars,
        environmentPassParent = STLinkDebugTargetParameters::isDebuggerEnvPassParent,
        extra = arrayOf(DebuggerXmlizer(STLinkDebugTargetParameters::debuggerData),
        field("live-watches-enabled", STLinkDebugTargetParameters::isLiveWatchesEnabled, true))
      ),
      "gdbserver" to arrayOf(
        field("exe", STLinkDebugTargetParameters::gdbServerExecutable),
        field("programmer", STLinkDebugTargetParameters::stm32CubeProgrammerPath)
      ),
      GROUP to arrayOf(
        field("frequency", STLinkDebugTargetParameters::stLinkFrequencyKHz, "8000"),
        field("shared", STLinkDebugTargetParameters::shared, false),
        field("ap-id", STLinkDebugTargetParameters::apID, 0)
      ),
      "device" to arrayOf(
        field("interface", STLinkDebugTargetParameters::interfaceType, JTAG),
        field("reset-strategy", STLinkDebugTargetParameters::resetStrategy, STResetStrategy.SOFTWARE),
        field("connect-under-reset", STLinkDebugTargetParameters::connectUnderReset, false),
        field("reset-before", STLinkDebugTargetParameters::isResetBeforeLoad, false),
        field("reset-after", STLinkDebugTargetParameters::isResetAfterLoad, true),
        field("verify", STLinkDebugTargetParameters::verify, false),
        field("download-type", STLinkDebugTargetParameters::downloadType, DownloadType.ALWAYS),
        field("halt", STLinkDebugTargetParameters::halt, true),
      ),
      "connection" to arrayOf(
        field("extended-remote", STLinkDebugTargetParameters::gdbConnectionExtendedMode, true),
        field("use-custom-script", STLinkDebugTargetParameters::gdbUseConnectionCustomScript, false),
        field("port", STLinkDebugTargetParameters::gdbServerPort, -1),
        field("custom-script", STLinkDebugTargetParameters::gdbCustomConnectionScript, ""),
        field("warmup-ms", STLinkDebugTargetParameters::warmUpMs, 0)
      ),
      "swo" to arrayOf(
        field("enabled", STLinkDebugTargetParameters::isConsoleEnabled, true),
        field("cpu-freq", STLinkDebugTargetParameters::cpuClockHz, 32000000),
        field("clock-div", STLinkDebugTargetParameters::swoClockDiv, 16),
        field("port", STLinkDebugTargetParameters::consolePort, -1)
      )
    ))
  }
}
