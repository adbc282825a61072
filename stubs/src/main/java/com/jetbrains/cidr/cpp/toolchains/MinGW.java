// Stand-in for the toolchains subsystem's MinGW tool set: a MinGW installation folder.
package com.jetbrains.cidr.cpp.toolchains;

import java.io.File;

public class MinGW extends CPPToolSet {
  private final File myHome;

  public MinGW(File home) { super(Kind.MINGW); myHome = home; }

  /** A 64-bit MinGW has x86_64-w64-mingw32 in its folder. */
  public boolean isMinGW64() { return new File(myHome, "x86_64-w64-mingw32").isDirectory(); }

  public File getSubFile(String relativePath) { return new File(myHome, relativePath); }
}
