package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.DefaultDebugProcessHandler

/** The handler of a session whose run gave none: closing the session destroys it silently. */
internal class CMakeDapDebugProcessDoGetProcessHandlerHandlerClosure : DefaultDebugProcessHandler() {
  override fun isSilentlyDestroyOnClose(): Boolean = true
}
