// Stand-in for the C/C++ IDE's debug target: where a run or debug session goes (the host itself, or a device).
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

interface DebugTarget
