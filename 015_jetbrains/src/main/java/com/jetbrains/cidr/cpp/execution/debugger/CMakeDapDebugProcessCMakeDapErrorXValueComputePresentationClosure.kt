package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.frame.presentation.XErrorValuePresentation

/** Shows the CMake error text alone: no name, no separator. */
internal class CMakeDapDebugProcessCMakeDapErrorXValueComputePresentationClosure(errorText: String) : XErrorValuePresentation(errorText) {
  override fun isShowName(): Boolean = false

  override fun getSeparator(): String = ""
}
