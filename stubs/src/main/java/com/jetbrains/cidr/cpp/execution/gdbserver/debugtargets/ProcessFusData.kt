// Stand-in for the C/C++ IDE's usage-statistics data of one debug process.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

class ProcessFusData(val targetId: String)
