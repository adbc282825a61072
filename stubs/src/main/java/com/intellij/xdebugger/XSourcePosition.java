// Stand-in for the platform's XSourcePosition: a 0-based line in a file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public interface XSourcePosition {
  int getLine();

  int getOffset();

  VirtualFile getFile();
}
