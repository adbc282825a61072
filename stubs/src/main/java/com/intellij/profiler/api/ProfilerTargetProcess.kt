// Stand-in for the profiler plug-in's profiled process, by its name.
package com.intellij.profiler.api

interface ProfilerTargetProcess {
  val fullName: String
}
