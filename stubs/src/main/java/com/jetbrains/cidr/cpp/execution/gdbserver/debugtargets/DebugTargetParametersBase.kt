// Stand-in for the C/C++ IDE's base of debug targets served by a GDB server: the debugger, the GDB server process,
// the console, download and reset settings and the GDB connection; subclasses persist them and give the editor.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import org.jdom.Element
import java.util.UUID

abstract class DebugTargetParametersBase : DebugTargetParameters {
  override var name: String = ""
  override var uniqueID: String = UUID.randomUUID().toString()

  var debuggerData: DebuggerData = DebuggerData()
  var debuggerWorkingDir: String = ""
  var debuggerEnvVars: Map<String, String> = emptyMap()
  var isDebuggerEnvPassParent: Boolean = true

  open var isGdbServerEnabled: Boolean = true
  var gdbServerExecutable: String = ""
  var gdbServerWorkingDirectory: String = ""
  var gdbServerEnvVariables: Map<String, String> = emptyMap()
  var gdbServerEnvironmentFile: String? = ""
  var isGdbServerEnvPassParent: Boolean = true
  open val gdbServerParameters: String get() = ""

  open var isConsoleEnabled: Boolean = false
  open var consolePort: Int = -1
  open val consoleType: DebugTargetParameters.Console get() = DebugTargetParameters.Console.UNDETERMINED

  var downloadType: DownloadType = DownloadType.ALWAYS
  open var resetCommand: String = "monitor reset"
  var isResetBeforeLoad: Boolean = true
  open var isResetAfterLoad: Boolean = true

  open val gdbRemoteString: String get() = ""
  var gdbConnectionExtendedMode: Boolean = true
  open var gdbCustomConnectionScript: String = ""
  var gdbUseConnectionCustomScript: Boolean = false
  var warmUpMs: Int = 0
  open var isLiveWatchesEnabled: Boolean = false

  abstract fun getGroupName(): String

  abstract fun getFusDebugTargetType(): DebugTargetType

  abstract fun clone(name: String, newUniqueID: String): DebugTargetParametersBase

  abstract fun createEditor(parent: NamedDebugTargetConfigurable, newItem: Boolean): DebugTargetEditorBase

  /** Adds this target's element to the parent and returns it. */
  abstract fun writeExternal(parentElement: Element): Element

  abstract fun readExternal(element: Element)

  /** The tooltip of the Run or Debug button while this target is chosen. */
  open fun getStartActionText(executor: Executor, configuration: RunConfiguration): String? = null

  /** Actions added to the console toolbar of a run on this target. */
  open fun collectAdditionalActions(state: CommandLineState, processHandler: ProcessHandler, console: ExecutionConsole,
                                    actions: MutableList<in AnAction>) {
  }

  /** Commands added to the GDB connection script. */
  open fun prepareConnectionScript(script: MutableList<String>) {}

  /** Copies the persisted state of [source] into [target] through XML, then gives it the new id and name. */
  protected fun <T : DebugTargetParametersBase> jDomClone(source: T, target: T, newUniqueID: String, name: String): T {
    val holder = Element("holder")
    target.readExternal(source.writeExternal(holder))
    target.uniqueID = newUniqueID
    target.name = name
    return target
  }
}
