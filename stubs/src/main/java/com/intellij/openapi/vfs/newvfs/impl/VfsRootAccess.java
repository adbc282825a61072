// Stand-in for the platform's VfsRootAccess: the roots tests may touch; the host's file system lets every root be
// read, so allowing one changes nothing.
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.Disposable;

public final class VfsRootAccess {
  private VfsRootAccess() { }

  public static void allowRootAccess(Disposable disposable, String... roots) { }
}
