// Stand-in for the C/C++ IDE's data of one debug-target session: the target, the program's symbol file and how GDB
// connects.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import java.io.File

data class DebugTargetData(
  val name: String,
  val id: String,
  val symbolFile: File,
  val warmUp: Int,
  val extendedMode: Boolean,
  val disableLldb: Boolean,
  val gdbConnectionScript: List<String>,
  val liveGdbCommands: List<String>,
)
