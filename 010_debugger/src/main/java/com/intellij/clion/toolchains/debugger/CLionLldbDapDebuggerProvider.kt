/*
 * Provides a toolchain debugger that runs the bundled lldb-dap binary and talks to it over the
 * Debug Adapter Protocol. createDriverConfiguration returns an anonymous DapDriverConfiguration.
 * Its createDriverCommandLine starts the adapter from the bundled LLDB directory, and its
 * getDapLaunchOptions turns the debuggee's command line into the arguments of a DAP launch
 * request.
 */
package com.intellij.clion.toolchains.debugger

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.toolchains.CLionToolchainDebuggerProvider
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.dap.DapDriverConfiguration

internal class CLionLldbDapDebuggerProvider : CLionToolchainDebuggerProvider {
  companion object {
    const val ID: String = "clion.lldb.dap"
  }

  override fun getId(): String = ID

  override fun getDescription(): String = ToolchainsDebuggerBundle.message("bundled.lldb.dap.description")

  override fun getVersion(): ToolVersion = ToolVersion(0, 0, 0)

  /**
   * The toolset argument is ignored: the provider is offered only when the registry key is enabled
   * and the OS is Unix.
   */
  override fun isApplicable(toolset: CPPToolSet): Boolean = Registry.`is`("cidr.debugger.enableLldbDap") && SystemInfo.isUnix

  override fun createDriverConfiguration(
    project: Project,
    environment: CPPEnvironment,
    isElevated: Boolean,
    isEmulateTerminal: Boolean,
  ): DebuggerDriverConfiguration {

    return object : DapDriverConfiguration(project, ID, false) {

      override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine {
        val lldbDapPath: String = CidrDebuggerPathManager.getLLDBBinFile("bin/lldb-dap", null, true).path

        return GeneralCommandLine(lldbDapPath)
      }

      /**
       * The returned map becomes the DAP launch arguments; "args" holds only the parameters,
       * because the executable is sent separately as "program".
       */
      override fun getDapLaunchOptions(inferiorCmd: GeneralCommandLine): Map<String, Any?> {
        val launchOptions: MutableMap<String, Any?> = mutableMapOf(
          "type" to "lldb-dap",
          "request" to "launch",
          "cwd" to inferiorCmd.workingDirectory.toString(),
          "program" to inferiorCmd.exePath,
          "args" to inferiorCmd.parametersList.parameters
        )

        // effectiveEnvironment includes the parent's variables plus the custom ones. Otherwise
        // only the explicitly set variables are sent, and the init command turns off LLDB's
        // target.inherit-env so the debuggee does not also inherit the adapter's environment.
        if (inferiorCmd.isPassParentEnvironment) {
          launchOptions["env"] = prepareEnv(inferiorCmd.effectiveEnvironment)
        }
        else {
          launchOptions["env"] = prepareEnv(inferiorCmd.environment)
          launchOptions["initCommands"] = listOf("settings set target.inherit-env false")
        }

        return launchOptions
      }

      /**
       * For example, a map of FOO to 1 becomes the list entry "FOO=1"; keys and values are joined
       * as they are, without quoting or escaping.
       */
      private fun prepareEnv(env: Map<String, String>): List<String> {
        return env.map { "${it.key}=${it.value}" }
      }
    }
  }
}
