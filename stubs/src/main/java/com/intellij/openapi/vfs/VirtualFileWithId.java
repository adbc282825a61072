// Stand-in for the platform's VirtualFileWithId: a file with a persistent id (every local file here).
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
  int getId();
}
