package com.intellij.clion.embedded.execution.debugtargets

import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.PortFieldValidator

/**
 * The TCP ports a debug-target console or server may use.
 */
val acceptableIpPortRange: IntRange
  get() = PortFieldValidator.acceptableIpPortRange
