/*
 * Holds the settings of a generic GDB-server debug target and moves them between the
 * run-configuration UI, XML storage and other target kinds. Property defaults here shape a fresh
 * target, while the companion's serializer maps each property to a named field inside a group of
 * the stored element. writeExternal and readExternal both go through that one serializer, so a
 * property missing from its map is neither saved nor restored. cloneToGeneric copies another
 * target's settings into a new instance, and collectAdditionalActions adds an MCU reset action
 * built from the stored reset command.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.McuResetAction
import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.field
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.utilityParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetRemoteCommand
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebuggerXmlizer
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.EntityXmliser
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.ExportableToGenericDebugTarget
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import org.jdom.Element

class GenericDebugTargetParameters : DebugTargetParametersBase() {
  override var isConsoleEnabled: Boolean = true
  override var isGdbServerEnabled: Boolean = true
  /**
   * A new target starts on port 4444, but the serializer's "port" field is declared with -1 and
   * its console "enabled" field with false, so the declared values there differ from these
   * starting values.
   */
  override var consolePort: Int = 4444
  override var gdbRemoteString: String = ""

  /**
   * In the raw string the first and last dollar signs are literal and the middle part is
   * interpolated, so the middle line becomes the remote command's name wrapped in dollar signs;
   * trimIndent strips the shared indentation and the blank first and last lines.
   */
  override var gdbCustomConnectionScript = """
    echo Connecting to target...\n
    $${DebugTargetRemoteCommand().name}$
    echo Connected to target!\n
  """.trimIndent()

  override var gdbServerParameters: String = ""
  override var isLiveWatchesEnabled: Boolean = false

  override fun getGroupName(): String {
    return EmbeddedBundle.message("generic")
  }

  /**
   * A generic target does not fix a console kind, so it always reports UNDETERMINED.
   */
  override val consoleType: DebugTargetParameters.Console
    get() = DebugTargetParameters.Console.UNDETERMINED

  override fun getFusDebugTargetType(): DebugTargetType = DebugTargetType.Generic

  override fun collectAdditionalActions(state: CommandLineState,
                                        processHandler: ProcessHandler,
                                        console: ExecutionConsole,
                                        actions: MutableList<in AnAction>) {

    // Whitespace is trimmed before use, so a stored "  monitor reset \n" reaches the reset action
    // as "monitor reset".
    McuResetAction.addResetMcuAction(actions, processHandler, resetCommand.trim())
  }

  /**
   * jDomClone receives a new empty instance to fill, together with the new unique ID and display
   * name.
   */
  override fun clone(name: String, newUniqueID: String): GenericDebugTargetParameters =
    jDomClone(this, GenericDebugTargetParameters(), newUniqueID, name)

  override fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase {
    return GenericDebugTargetEditor(parent, this, newItem)
  }

  override fun writeExternal(parentElement: Element): Element {
    // The child is filled by the serializer before being attached to the parent; the same element
    // is returned so callers can reach it.
    val result = Element("generic-debug-target")
    serializer.serialize(this, result)
    parentElement.addContent(result)
    return result
  }

  override fun readExternal(element: Element) {
    // The element passed here must be the "generic-debug-target" element itself, not the parent
    // given to writeExternal.
    serializer.deserialize(element, this)
  }

  override fun getStartActionText(executor: Executor, configuration: RunConfiguration): String? {
    // Only the executor IDs "Run" and "Debug" get tooltip text built from the configuration name
    // and this target's name; any other executor gets null.
    return when (executor.id) {
      "Run" -> EmbeddedBundle.message("run.tooltip.generic", configuration.name, name)
      "Debug" -> EmbeddedBundle.message("debug.tooltip.generic", configuration.name, name)
      else -> null
    }
  }

  companion object {
    /**
     * Each map key names a group of fields and each field binds a stored name to a property; the
     * first group holds only name and uniqueID, and "debugger" and "gdbserver" share the
     * utilityParameters helper for directory and environment settings.
     */
    private val serializer = EntityXmliser<GenericDebugTargetParameters>(mapOf(
      "" to arrayOf(
        field("name", GenericDebugTargetParameters::name),
        field("uniqueID", GenericDebugTargetParameters::uniqueID)
      ),
      "debugger" to utilityParameters(
        workingDirectory = GenericDebugTargetParameters::debuggerWorkingDir,
        environmentVariables = GenericDebugTargetParameters::debuggerEnvVars,
        environmentPassParent = GenericDebugTargetParameters::isDebuggerEnvPassParent,
        extra = arrayOf(
          DebuggerXmlizer(GenericDebugTargetParameters::debuggerData)
        )
      ),
      "gdbserver" to utilityParameters(
        workingDirectory = GenericDebugTargetParameters::gdbServerWorkingDirectory,
        environmentVariables = GenericDebugTargetParameters::gdbServerEnvVariables,
        envFile = GenericDebugTargetParameters::gdbServerEnvironmentFile,
        environmentPassParent = GenericDebugTargetParameters::isGdbServerEnvPassParent,
        extra = arrayOf(
          field("exe", GenericDebugTargetParameters::gdbServerExecutable),
          field("args", GenericDebugTargetParameters::gdbServerParameters, ""),
          field("enabled", GenericDebugTargetParameters::isGdbServerEnabled, true),
          field("live-watches-enabled", GenericDebugTargetParameters::isLiveWatchesEnabled, false)
        )
      ),
      "console" to arrayOf(
        field("enabled", GenericDebugTargetParameters::isConsoleEnabled, false),
        field("port", GenericDebugTargetParameters::consolePort, -1)
      ),
      "target" to arrayOf(
        field("download-type", GenericDebugTargetParameters::downloadType, DownloadType.ALWAYS),
        field("reset-command", GenericDebugTargetParameters::resetCommand, "monitor reset"),
        field("reset-before", GenericDebugTargetParameters::isResetBeforeLoad, true),
        field("reset-after", GenericDebugTargetParameters::isResetAfterLoad, true)
      ),
      "connection" to arrayOf(
        field("extended-remote", GenericDebugTargetParameters::gdbConnectionExtendedMode, true),
        field("use-custom-script", GenericDebugTargetParameters::gdbUseConnectionCustomScript, false),
        field("remote-string", GenericDebugTargetParameters::gdbRemoteString, ""),
        field("custom-script", GenericDebugTargetParameters::gdbCustomConnectionScript),
        field("warmup-ms", GenericDebugTargetParameters::warmUpMs, 0)
      )
    ))

    /**
     * Copies each shared setting onto a new instance; uniqueID is not assigned, so the result
     * keeps the one a new instance starts with.
     */
    internal fun cloneToGeneric(source: DebugTargetParametersBase) = with(source) { GenericDebugTargetParameters().also {
      it.name = name
      // Debugger data goes through copyDebuggerData instead of being assigned directly, so the new
      // target does not share that object with the source.
      it.debuggerData = ExportableToGenericDebugTarget.copyDebuggerData(this.debuggerData)
      it.debuggerWorkingDir = this.debuggerWorkingDir
      // toMap builds a new map, so later edits to the source's environment variables do not show
      // up in the copy; the gdbserver variables below are copied the same way.
      it.debuggerEnvVars = this.debuggerEnvVars.toMap()
      it.isDebuggerEnvPassParent = this.isDebuggerEnvPassParent
      it.isGdbServerEnabled = this.isGdbServerEnabled
      it.gdbServerExecutable = this.gdbServerExecutable
      it.gdbServerWorkingDirectory = this.gdbServerWorkingDirectory
      it.gdbServerEnvVariables = this.gdbServerEnvVariables.toMap()
      it.gdbServerEnvironmentFile = this.gdbServerEnvironmentFile
      it.isGdbServerEnvPassParent = this.isGdbServerEnvPassParent
      it.gdbServerParameters = this.gdbServerParameters
      it.isConsoleEnabled = this.isConsoleEnabled
      it.consolePort = this.consolePort
      it.downloadType = this.downloadType
      it.resetCommand = this.resetCommand
      it.isResetBeforeLoad = this.isResetBeforeLoad
      it.isResetAfterLoad = this.isResetAfterLoad
      it.gdbRemoteString = this.gdbRemoteString
      it.gdbConnectionExtendedMode = this.gdbConnectionExtendedMode
      it.gdbCustomConnectionScript = this.gdbCustomConnectionScript
      it.gdbUseConnectionCustomScript = this.gdbUseConnectionCustomScript
      it.warmUpMs = this.warmUpMs
      it.isLiveWatchesEnabled = this.isLiveWatchesEnabled
    } }
  }
}
