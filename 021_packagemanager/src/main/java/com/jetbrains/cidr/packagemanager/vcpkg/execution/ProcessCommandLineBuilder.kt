/*
 * Describes one process run as an immutable value: the program kind, working folder, arguments,
 * extra environment and output listeners. Each with* method returns a new builder through the
 * private copy. The copy keeps the folder, listeners, environment and time, and changes only the
 * arguments, the forced-ninja flag or the execution id.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.execution

import com.jetbrains.cidr.packagemanager.commandline.CommandLineProcessListener
import java.io.File

/**
 * One tool run of a package manager: the program, its folder, parameters, environment and output listeners.
 * The with* functions return changed copies.
 */
class ProcessCommandLineBuilder(
  val commandLineType: ProcessCommandLineType,
  val workDirectory: File?,
  val parameters: List<String> = listOf(),
  commandLineListeners: List<CommandLineProcessListener> = listOf(),
  environment: Map<String, String> = mapOf(),
  val isForcedNinjaCMake: Boolean = false,
  val executionId: Long? = null,
  val timeMilliseconds: Long? = null,
) {
  val processListeners: List<CommandLineProcessListener> = commandLineListeners
  val additionalEnvironment: Map<String, String> = environment

  private fun copy(parameters: List<String> = this.parameters,
                   isForcedNinjaCMake: Boolean = this.isForcedNinjaCMake,
                   executionId: Long? = this.executionId) =
    ProcessCommandLineBuilder(commandLineType, workDirectory, parameters, processListeners, additionalEnvironment,
                              isForcedNinjaCMake, executionId, timeMilliseconds)

  /**
   * Appends in order: parameters [install] with zlib added give [install, zlib].
   */
  fun withAdditionalParameters(vararg additional: String) = copy(parameters = parameters + additional)

  fun withForcedCMakeNinja(forced: Boolean) = copy(isForcedNinjaCMake = forced)

  fun withExecutionId(id: Long) = copy(executionId = id)

  /**
   * Text for logs only, such as VCPKG install zlib followed by the folder in parentheses, which
   * reads null when no folder was given.
   */
  override fun toString(): String = "$commandLineType ${parameters.joinToString(" ")} (in $workDirectory)"
}
