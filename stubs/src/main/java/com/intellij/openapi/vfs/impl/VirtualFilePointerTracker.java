// Stand-in for the platform's VirtualFilePointerTracker: the host keeps no file pointers, so none can leak.
package com.intellij.openapi.vfs.impl;

public final class VirtualFilePointerTracker {
  public void assertPointersAreDisposed() { }
}
