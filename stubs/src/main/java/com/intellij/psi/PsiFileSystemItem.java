// Stand-in for the platform's PsiFileSystemItem: the PSI of a file or folder.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  VirtualFile getVirtualFile();
}
