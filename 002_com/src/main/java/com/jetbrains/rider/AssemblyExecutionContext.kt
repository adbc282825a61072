package com.jetbrains.rider

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.util.SystemInfo
import java.io.File

/**
 * How a bundled .NET assembly is run: a native launcher or a Windows executable runs by itself; elsewhere a managed
 * `.exe` or `.dll` runs through the .NET CLI ([NetCoreRuntime.cliPath]). The executable comes first in the command.
 */
class AssemblyExecutionContext private constructor(private val command: List<String>) {
  fun toProcessBuilder(): ProcessBuilder = ProcessBuilder(command.toMutableList())

  fun fillCommandLine(cmd: GeneralCommandLine): GeneralCommandLine =
    cmd.withExePath(command.first()).withParameters(command.drop(1))

  companion object {
    fun create(assembly: File, vararg params: String): AssemblyExecutionContext {
      val managed = !SystemInfo.isWindows && assembly.extension.lowercase() in setOf("exe", "dll")
      val executable = if (managed) listOf(NetCoreRuntime.cliPath.value, assembly.path) else listOf(assembly.path)
      return AssemblyExecutionContext(executable + params)
    }

    fun create(launcherInfo: BundledAssemblyLauncherInfo, vararg params: String): AssemblyExecutionContext =
      create(RiderEnvironment.getBundledFile(launcherInfo.assemblyName), *params)
  }
}

/** A bundled assembly to launch, by its file name under the backend's bin directory. */
class BundledAssemblyLauncherInfo(val assemblyName: String)
