// Stand-in for the platform's PsiDirectory: the PSI of a folder.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiDirectory extends PsiElement {
  VirtualFile getVirtualFile();
}
