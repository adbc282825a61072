/*
 * Holds the settings of an ESP-IDF debug target and turns them into what a launch needs. The UART,
 * monitor, console and warm-up fields are saved as XML through one EntityXmliser inside an
 * ESP_IDF_DEBUG_TARGET_TAG element. At launch, the companion functions and the inner
 * OpenOcdParameters look up the first CMake profile and parse the project description in its
 * generation directory. From that description they derive the OpenOCD arguments, the toolchain's
 * GDB and the connection script. Every lookup that goes through getCMakeProfileInfo throws
 * ExecutionException when the project has no CMake profile.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.CustomXmlizer.Companion.field
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.EntityXmliser
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.ExportableToGenericDebugTarget
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import org.jdom.Element
import java.io.File

/**
 * An ESP-IDF board: idf.py flashes and monitors it on the UART, and GDB debugs it through the OpenOCD that the
 * project's build describes (build/project_description.json of the first CMake profile).
 */
class EspIdfDebugTargetParameters : DebugTargetParametersBase(), ExportableToGenericDebugTarget {
  /** The serial port of the board; blank: idf.py finds it. */
  var uart: String = ""
  var autoStartMonitor: Boolean = true
  /**
   * The initial values of the console fields match the defaults given to the serializer below:
   * 4444 and false.
   */
  override var isConsoleEnabled: Boolean = false
  override var consolePort: Int = 4444

  /**
   * The string is derived from the constant each time and is not listed in the serializer, so it
   * is never saved with the target.
   */
  override val gdbRemoteString: String
    get() = "tcp:localhost:$OPENOCD_GDB_SERVER_PORT"

  override fun getGroupName(): String = EmbeddedBundle.message("esp.idf")

  override fun getFusDebugTargetType(): DebugTargetType = DebugTargetType.ESP_IDF

  override fun clone(name: String, newUniqueID: String): EspIdfDebugTargetParameters =
    jDomClone(this, EspIdfDebugTargetParameters(), newUniqueID, name)

  override fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase =
    EspIdfDebugTargetEditor(parent, this, newItem)

  /**
   * Writes into a new child element rather than into parentElement and returns that child.
   * readExternal deserializes whatever element it is given, so it must be given this child.
   */
  override fun writeExternal(parentElement: Element): Element {
    val element = Element(ESP_IDF_DEBUG_TARGET_TAG)
    serializer.serialize(this, element)
    parentElement.addContent(element)
    return element
  }

  override fun readExternal(element: Element) {
    serializer.deserialize(element, this)
  }

  /**
   * Blocks, cancellably, until the closure has filled result. getCMakeProfileInfo is evaluated
   * first and throws when there is no profile, so in that case nothing is exported.
   */
  override fun exportToGenericDebugTargetParameters(project: Project): DebugTargetParameters {
    val result = GenericDebugTargetParameters()
    runBlockingCancellable(EspIdfDebugTargetParametersExportToGenericDebugTargetParametersClosure(result, getCMakeProfileInfo(project), project))
    return result
  }

  /** How OpenOCD serves this board, as the project's build describes it. */
  inner class OpenOcdParameters(project: Project) {
    /**
     * Both values are computed once, when the object is built. Construction throws without a CMake
     * profile and reads the generation directory immediately.
     */
    private val info = getCMakeProfileInfo(project)
    private val description = EspIdfProjectDescription.parse(info.generationDir.toPath())

    /**
     * Holds a bare executable name with no directory: "openocd" plus whatever suffix
     * executableExtension gives for the profile's environment.
     */
    val executablePath: String = "openocd" + executableExtension(info.environment)
    val programParameters: String = description.openOcdParameters
    val envs: Map<String, String> = emptyMap()
    /**
     * OpenOCD runs in the same generation directory that the description was parsed from.
     */
    val workingDirectory: String = info.generationDir.path
  }

  /** GDB of the project's toolchain prefix, and the scripts that connect it. */
  data class DebuggerCommandAndScripts(
    val gdbCommandLine: GeneralCommandLine,
    val connectionScript: List<String>,
    val liveConnectionScript: List<String>,
  )

  companion object {
    /**
     * Sections are keyed by name, and "" holds the fields written on the element itself. Where a
     * third argument is given, it matches the property's initial value. warmUpMs is inherited, not
     * declared here.
     */
    private val serializer = EntityXmliser<EspIdfDebugTargetParameters>(mapOf(
      "" to arrayOf(
        field("name", EspIdfDebugTargetParameters::name),
        field("uniqueID", EspIdfDebugTargetParameters::uniqueID)
      ),
      "console" to arrayOf(
        field("port", EspIdfDebugTargetParameters::consolePort, 4444),
        field("enabled", EspIdfDebugTargetParameters::isConsoleEnabled, false)
      ),
      "connection" to arrayOf(
        field("warmup-ms", EspIdfDebugTargetParameters::warmUpMs, 0)
      ),
      "monitor" to arrayOf(
        field("auto-start", EspIdfDebugTargetParameters::autoStartMonitor, true),
        field("uart", EspIdfDebugTargetParameters::uart, "")
      )
    ))

    /** The first CMake profile: ESP-IDF projects are built by it. */
    fun getCMakeProfileInfo(project: Project): CMakeProfileInfo =
      CMakeWorkspace.getInstance(project).profileInfos.firstOrNull()
      ?: throw ExecutionException(EmbeddedBundle.message("dialog.message.cmake.profile.not.defined"))

    /**
     * Parses the description again on each call. The GDB name is the tool prefix, then "gdb", then
     * the environment's suffix; for example, a prefix "p-" gives "p-gdb" plus the suffix. GDB runs
     * from the generation directory.
     */
    fun debuggerCommandAndScripts(info: CMakeProfileInfo): DebuggerCommandAndScripts {
      val description = EspIdfProjectDescription.parse(info.generationDir.toPath())
      val gdb = GeneralCommandLine(description.toolPrefix + "gdb" + executableExtension(info.environment))
        .withWorkDirectory(info.generationDir)
      // The connection script and the live connection script both receive the same
      // description.connectionScript list.
      return DebuggerCommandAndScripts(gdb, description.connectionScript, description.connectionScript)
    }

    /** The executable found in the PATH of the environment (else of the IDE), or null. */
    fun findInPath(executable: String, envs: Map<String, String>): String? =
      (envs["PATH"] ?: System.getenv("PATH") ?: "").split(File.pathSeparator).filter { it.isNotEmpty() }
        .map { File(it, executable) }.firstOrNull { it.isFile && it.canExecute() }?.path
  }
}
