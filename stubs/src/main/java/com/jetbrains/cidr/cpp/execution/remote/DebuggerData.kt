// Stand-in for the C/C++ IDE's DebuggerData: the debugger chosen for a remote or embedded target.
package com.jetbrains.cidr.cpp.execution.remote

import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.toolchains.OSType

class DebuggerData(var kind: CLionDebuggerKind = CLionDebuggerKind.Bundled.GDB) {
  fun getOrCreateDebuggerToolchain(): CPPDebugger = kind.getOrCreateDebuggerToolchain(OSType.getCurrent())

  fun copy(): DebuggerData = DebuggerData(kind)

  override fun equals(other: Any?): Boolean = other is DebuggerData && other.kind == kind

  override fun hashCode(): Int = kind.hashCode()

  override fun toString(): String = "DebuggerData($kind)"
}
