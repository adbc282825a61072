// Stand-in for the toolchains subsystem's GDB of a toolchain: its executable.
package com.jetbrains.cidr.cpp.toolchains;

import java.io.File;

public class GDB {
  private final File myExecutable;

  public GDB(File executable) { myExecutable = executable; }

  public File getExecutable() { return myExecutable; }
}
