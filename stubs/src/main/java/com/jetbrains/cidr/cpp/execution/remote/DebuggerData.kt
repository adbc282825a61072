// Stand-in for the C/C++ IDE's DebuggerData: the debugger chosen for a remote or embedded target.
package com.jetbrains.cidr.cpp.execution.remote

import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.toolchains.OSType

class DebuggerData(var kind: CLionDebuggerKind = CLionDebuggerKind.Bundled.GDB) {
  val debugger: CPPDebugger get() = kind.getOrCreateDebuggerToolchain(OSType.getCurrent())

  /** A toolchain of this machine that debugs with the chosen debugger. */
  fun getOrCreateDebuggerToolchain(): CPPToolchains.Toolchain =
    CPPToolchains.Toolchain("Debugger", if (OSType.getCurrent() == OSType.WIN) CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET else CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET)
      .also { it.debuggerKind = debugger.kind }

  fun copy(): DebuggerData = DebuggerData(kind)

  override fun equals(other: Any?): Boolean = other is DebuggerData && other.kind == kind

  override fun hashCode(): Int = kind.hashCode()

  override fun toString(): String = "DebuggerData($kind)"
}
