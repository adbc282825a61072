// Stands in for the IDE's debugger choices; the bundled ones live under the IDE home (idea.home.path).
package com.jetbrains.cidr.cpp.execution.debugger

import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.toolchains.OSType
import java.io.File

sealed interface CLionDebuggerKind {
  fun getOrCreateDebuggerToolchain(os: OSType): CPPDebugger

  enum class Bundled(private val kind: CPPDebugger.Kind, private val dir: String) : CLionDebuggerKind {
    GDB(CPPDebugger.Kind.BUNDLED_GDB, "gdb"), LLDB(CPPDebugger.Kind.BUNDLED_LLDB, "lldb");

    override fun getOrCreateDebuggerToolchain(os: OSType): CPPDebugger {
      val home = System.getProperty("idea.home.path", System.getProperty("user.dir"))
      return CPPDebugger(kind, File(home, "bin/$dir/${os.name.lowercase()}/bin/$dir").path)
    }
  }

  /** A debugger the user gave by its path. */
  sealed interface Custom : CLionDebuggerKind {
    data class AdHocSpecified(val debuggerKind: CPPDebugger.Kind, val path: String) : Custom {
      constructor(path: String) : this(CPPDebugger.Kind.CUSTOM_GDB, path)

      fun isValidAndSupported(): Boolean = File(path).let { it.isFile && it.canExecute() }

      override fun getOrCreateDebuggerToolchain(os: OSType): CPPDebugger = CPPDebugger(debuggerKind, path)
    }
  }
}
