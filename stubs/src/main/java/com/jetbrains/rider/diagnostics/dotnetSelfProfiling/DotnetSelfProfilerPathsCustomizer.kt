// Stand-in for the frontend layer's .NET self-profiler path customizer: the application service that tells the profiler where to look.
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.openapi.components.service
import java.io.File

abstract class DotnetSelfProfilerPathsCustomizer {
  abstract fun getAdditionalProbingPaths(): List<File>

  abstract fun getCustomProfilerLocation(): File?

  companion object {
    fun getAdditionalProbingPaths(): List<File> = service<DotnetSelfProfilerPathsCustomizer>().getAdditionalProbingPaths()

    fun getCustomProfilerLocation(): File? = service<DotnetSelfProfilerPathsCustomizer>().getCustomProfilerLocation()
  }
}
