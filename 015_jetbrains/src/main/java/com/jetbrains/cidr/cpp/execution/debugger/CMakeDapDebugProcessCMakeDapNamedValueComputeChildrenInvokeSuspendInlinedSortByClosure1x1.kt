package com.jetbrains.cidr.cpp.execution.debugger

/** Orders the children of a value by name. */
internal class CMakeDapDebugProcessCMakeDapNamedValueComputeChildrenInvokeSuspendInlinedSortByClosure1x1 :
  Comparator<CMakeDapDebugProcess.CMakeDapNamedValue> {
  override fun compare(a: CMakeDapDebugProcess.CMakeDapNamedValue, b: CMakeDapDebugProcess.CMakeDapNamedValue): Int =
    compareValues(a.name, b.name)
}
