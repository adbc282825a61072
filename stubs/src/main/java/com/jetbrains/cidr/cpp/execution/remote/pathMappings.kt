// Stands in for the C/C++ tooling's path mappings of an environment's host machine.
package com.jetbrains.cidr.cpp.execution.remote

import com.intellij.util.PathMappingSettings
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment

fun CidrToolEnvironment.getPathMappings(): List<PathMappingSettings.PathMapping> =
  (hostMachine.pathMapper as? PathMappingSettings)?.pathMappings ?: emptyList()
