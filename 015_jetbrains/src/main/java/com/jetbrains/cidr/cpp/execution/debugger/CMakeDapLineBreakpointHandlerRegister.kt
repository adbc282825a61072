/*
 * Registers a line breakpoint by adding it to its file's set in the process map and resyncing that
 * whole file with the debugger. A pending counter tracks registrations in flight.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.util.concurrent.CancellationException

suspend fun CMakeDapDebugProcess.CMakeDapLineBreakpointHandler.registerBreakpoint(position: XSourcePosition, breakpoint: XLineBreakpoint<CMakeLineBreakpointProperties>) {
  val file = position.file
  // Decremented in finally, so the count stays balanced on success, failure or cancellation.
  proc.myPendingBreakpointCount.incrementAndGet()
  try {
    // getOrElse does not insert, so the set is put back below.
    val breakpoints = proc.myFileBreakpoints.getOrElse(file, { HashSet<@JvmWildcard XLineBreakpoint<CMakeLineBreakpointProperties>>() })
    breakpoints.add(breakpoint)
    proc.myFileBreakpoints.put(file, breakpoints)
    proc.syncBreakpoints(file)
  } catch (ex: Exception) {
    // Rethrown so coroutine cancellation propagates instead of marking the breakpoint invalid.
    if (ex is CancellationException) throw ex
    proc.session.setBreakpointInvalid(breakpoint, ex.message)
    CMakeDapDebugProcess.LOG.warn("Failed to create breakpoints in ${file.path}", ex)
    val message = CLionCMakeBundle.message("cmake.dbg.failed.to.create.file.breakpoints", file.path)
    proc.showErrorNotification(message)
  } finally {
    proc.myPendingBreakpointCount.decrementAndGet()
  }
}
