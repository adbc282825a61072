// Stand-in for the platform's FileViewProvider: the view of a PSI file's text, here just its virtual file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileViewProvider {
  VirtualFile getVirtualFile();
}
