/*
 * Declares an extension point whose implementations answer, for each run profile, whether the
 * profiler is disabled for it.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName

interface CLionProfilerDisabler {

  fun disableCLionProfilerFor(runConfiguration: RunProfile): Boolean

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<CLionProfilerDisabler>("com.intellij.profiler.clion.profilerDisabler")
  }
}
