// Stands in for the toolchains subsystem's debugger of a toolchain.
package com.jetbrains.cidr.cpp.toolchains;

public class CPPDebugger {
  public enum Kind { BUNDLED_GDB, CUSTOM_GDB, BUNDLED_LLDB, CUSTOM_LLDB }

  private final Kind myKind;
  private final String myPath;

  public CPPDebugger(Kind kind, String path) {
    myKind = kind;
    myPath = path;
  }

  public static CPPDebugger create(Kind kind, String path) { return new CPPDebugger(kind, path); }

  public static CPPDebugger customLldb(String path) { return new CPPDebugger(Kind.CUSTOM_LLDB, path); }

  public static CPPDebugger bundledLldb() { return new CPPDebugger(Kind.BUNDLED_LLDB, "lldb"); }

  public Kind getKind() { return myKind; }
  public String getPath() { return myPath; }
}
