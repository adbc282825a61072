// Stand-in for the profiler plug-in's settings of a sampling profiler: its executable, sampling frequency, output
// folder, and whether output is deleted on exit and inline functions are shown.
package com.intellij.profiler.dtrace

open class SimpleProfilerSettingsState {
  var executablePath: String? = null
  var samplingFrequency: Int = 1000
  var outputDirectory: String? = null
  var deleteOutputOnExit: Boolean = true
  var processInlineFunctions: Boolean = false
}
