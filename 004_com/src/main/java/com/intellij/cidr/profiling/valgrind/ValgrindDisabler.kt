package com.intellij.cidr.profiling.valgrind

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName
import kotlin.jvm.JvmField

/**
 * Extension point that can disable Valgrind for a run configuration.
 */
interface ValgrindDisabler {
  /**
   * Returns true to turn Valgrind off for the given run configuration.
   */
  fun disableValgrindFor(runConfiguration: RunProfile): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ValgrindDisabler> = ExtensionPointName<ValgrindDisabler>("cidr.profiler.valgrind.disabler")
  }
}
