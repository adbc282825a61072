package com.jetbrains.rider.cpp.ctd

import com.intellij.execution.process.ProcessHandler

/** The process of a compile-time debugger session: the backend evaluates, so there is no process; it ends when asked. */
internal class CppCTDProcessDoGetProcessHandlerClosure : ProcessHandler() {
  override fun startProcess() {}

  override fun destroyProcess() = notifyProcessTerminated(0)
}
