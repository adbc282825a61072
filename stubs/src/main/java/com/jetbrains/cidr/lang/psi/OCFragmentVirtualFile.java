// Stand-in for the C/C++ language engine's OCFragmentVirtualFile: a code fragment's file, a part of its parent file.
package com.jetbrains.cidr.lang.psi;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class OCFragmentVirtualFile extends VirtualFile {
  protected OCFragmentVirtualFile(java.nio.file.Path path) { super(path); }

  public abstract int getParentOffset();

  public abstract CharSequence getParentFileContent();
}
