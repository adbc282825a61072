// Stands in for the debugger's parameters of a remote debug connection: address, symbol file and path mappings.
package com.jetbrains.cidr.execution.debugger.remote

import com.intellij.util.PathMappingSettings

class CidrRemoteDebugParameters(
  val remoteCommand: String,
  val symbolFile: String,
  val sysroot: String? = null,
  val pathMappings: List<PathMappingSettings.PathMapping> = emptyList(),
) {
  /** Milliseconds to wait for the connection (0: the default) and GDB commands to run once connected. */
  var connectTimeout: Int = 0
    private set
  var additionalCommands: List<String> = emptyList()
    private set

  constructor(remoteCommand: String, symbolFile: String, sysroot: String?, pathMappings: List<PathMappingSettings.PathMapping>,
              connectTimeout: Int, additionalCommands: List<String>) : this(remoteCommand, symbolFile, sysroot, pathMappings) {
    this.connectTimeout = connectTimeout
    this.additionalCommands = additionalCommands
  }
}
