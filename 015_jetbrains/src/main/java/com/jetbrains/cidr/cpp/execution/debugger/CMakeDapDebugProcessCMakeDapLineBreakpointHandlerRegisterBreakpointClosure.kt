/*
 * Holds one breakpoint registration as a suspend function; invoking it hands the position and
 * breakpoint to the handler's registerBreakpoint.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint

internal class CMakeDapDebugProcessCMakeDapLineBreakpointHandlerRegisterBreakpointClosure(
  private val position: XSourcePosition,
  private val handler: CMakeDapDebugProcess.CMakeDapLineBreakpointHandler,
  private val breakpoint: XLineBreakpoint<CMakeLineBreakpointProperties>,
) : suspend () -> Unit {
  override suspend fun invoke() {
    handler.registerBreakpoint(position, breakpoint)
  }
}
