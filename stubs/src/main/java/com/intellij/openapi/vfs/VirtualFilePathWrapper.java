// Stand-in for the platform's VirtualFilePathWrapper: a file that shows another path than its own to the user.
package com.intellij.openapi.vfs;

public interface VirtualFilePathWrapper {
  String getPresentablePath();

  boolean enforcePresentableName();
}
