// Stand-in for the C/C++ IDE's debug target parameters: a named, identified device target.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

interface DebugTargetParameters : DebugTarget {
  var name: String
  var uniqueID: String

  /** The console the target's GDB server offers for the program's output. */
  enum class Console { UNDETERMINED, SEMIHOSTING, SWO, RTT }
}
