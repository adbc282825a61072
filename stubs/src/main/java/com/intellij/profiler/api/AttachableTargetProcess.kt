// Stand-in for the profiler plug-in's running process that a profiler can attach to.
package com.intellij.profiler.api

interface AttachableTargetProcess : ProfilerTargetProcess {
  val pid: Int
}
