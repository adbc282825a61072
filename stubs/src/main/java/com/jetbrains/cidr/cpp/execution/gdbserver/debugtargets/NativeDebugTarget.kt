// Stand-in for the C/C++ IDE's native debug target: run and debug on this machine.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

object NativeDebugTarget : DebugTarget {
  override fun toString(): String = "Native"
}
