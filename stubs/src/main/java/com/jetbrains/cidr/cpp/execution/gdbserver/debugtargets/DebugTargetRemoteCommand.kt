// Stand-in for the C/C++ IDE's placeholder of a connection script that stands for the "target remote" command.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

class DebugTargetRemoteCommand {
  val name: String = "GDB_TARGET_REMOTE"
}
