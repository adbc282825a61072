// Stands in for the debugger's parameters of a remote debug connection: address, symbol file and path mappings.
package com.jetbrains.cidr.execution.debugger.remote

import com.intellij.util.PathMappingSettings

class CidrRemoteDebugParameters(
  val remoteCommand: String,
  val symbolFile: String,
  val sysroot: String? = null,
  val pathMappings: List<PathMappingSettings.PathMapping> = emptyList(),
)
