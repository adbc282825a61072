// Stand-in for the platform's content iterator: told of each file of a walk; false stops the walk.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

@FunctionalInterface
public interface ContentIterator {
  boolean processFile(VirtualFile fileOrDir);
}
