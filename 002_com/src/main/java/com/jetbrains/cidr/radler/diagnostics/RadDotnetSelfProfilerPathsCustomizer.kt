/*
 * Points .NET self-profiling at folders under the plugin path: extra probing folders and a
 * tools/profiler location. Both give nothing when running from sources or in dev-server mode.
 */
package com.jetbrains.cidr.radler.diagnostics

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.jetbrains.cidr.radler.util.getRadlerPluginPath
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilerPathsCustomizer

import java.io.File

class RadDotnetSelfProfilerPathsCustomizer : DotnetSelfProfilerPathsCustomizer() {

  override fun getAdditionalProbingPaths(): List<File> {
    if (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()) {
      return emptyList()
    }

    // listOfNotNull drops every entry when the plugin path is null, so the list is then empty
    // instead of holding nulls.
    return listOfNotNull(
      getRadlerPluginPath()?.resolve("DotFiles")?.toFile(),
      getRadlerPluginPath()?.resolve("dotCommon")?.resolve("DotFiles")?.toFile(),
      getRadlerPluginPath()?.resolve("dotTrace.dotMemory")?.resolve("DotFiles")?.toFile()
    )
  }

  override fun getCustomProfilerLocation(): File? {
    if (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()) {
      return null
    }
    // A null plugin path yields a null profiler location.
    val path = getRadlerPluginPath()
    val profilerLocation = path?.toFile()?.resolve("tools")
      ?.resolve("profiler")
    return profilerLocation
  }
}
