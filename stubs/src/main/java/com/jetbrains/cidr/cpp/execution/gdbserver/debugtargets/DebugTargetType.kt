// Stand-in for the C/C++ IDE's kinds of debug targets, as usage statistics name them.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

enum class DebugTargetType { Generic, SEGGER, STM32, ESP_IDF }
