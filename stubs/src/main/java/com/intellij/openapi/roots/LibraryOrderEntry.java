// Stand-in for the platform's LibraryOrderEntry: a library a module depends on, with its roots of each kind.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface LibraryOrderEntry extends OrderEntry {
  String[] getRootUrls(OrderRootType type);

  VirtualFile[] getRootFiles(OrderRootType type);
}
