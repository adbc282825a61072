/*
 * Hands the profiler the one shared CLionAttachPresentationGroup instance as its attach-process
 * presentation group instead of creating a new group.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.profiler.clion.ProfilerPresentationGroup
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup
import com.jetbrains.cidr.cpp.execution.debugger.attach.CLionAttachPresentationGroup

class CppProfilerPresentationGroup : ProfilerPresentationGroup {
  override fun getPresentationGroup(): XAttachProcessPresentationGroup {
    return CLionAttachPresentationGroup.INSTANCE
  }
}
