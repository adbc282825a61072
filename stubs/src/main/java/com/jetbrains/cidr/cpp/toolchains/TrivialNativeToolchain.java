// Stand-in for the C/C++ IDE's toolchain of this machine made for one debugger.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.util.SystemInfo;

public class TrivialNativeToolchain extends CPPToolchains.Toolchain {
  private final CPPDebugger myDebugger;

  private TrivialNativeToolchain(CPPDebugger debugger) {
    super("Debugger", SystemInfo.isWindows ? CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET : CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET);
    myDebugger = debugger;
    setDebuggerKind(debugger.getKind());
  }

  public static TrivialNativeToolchain forDebugger(CPPDebugger debugger) { return new TrivialNativeToolchain(debugger); }

  public CPPDebugger getDebugger() { return myDebugger; }
}
