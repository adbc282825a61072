/*
 * Unregisters a line breakpoint by removing it from its file's set, storing the set back and
 * resyncing that file; unlike registration, exceptions reach the caller.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint

suspend fun CMakeDapDebugProcess.CMakeDapLineBreakpointHandler.unregisterBreakpoint(position: XSourcePosition, breakpoint: XLineBreakpoint<CMakeLineBreakpointProperties>) {
  val file = position.file
  val breakpoints = proc.myFileBreakpoints.getOrElse(file, { HashSet<@JvmWildcard XLineBreakpoint<CMakeLineBreakpointProperties>>() })
  breakpoints.remove(breakpoint)
  proc.myFileBreakpoints.put(file, breakpoints)
  proc.syncBreakpoints(file)
}
