// Stand-in for the C/C++ IDE's GDB-server download types: when the program is flashed before a debug run.
package com.jetbrains.cidr.cpp.execution.gdbserver;

public enum DownloadType {
  ALWAYS("Always"), UPDATED_ONLY("If updated"), NONE("Never");

  private final String myText;

  DownloadType(String text) { myText = text; }

  @Override public String toString() { return myText; }
}
