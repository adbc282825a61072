// Stand-in for the platform's FileModificationService: whether files may be changed (those that are writable on disk).
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

public final class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() { return INSTANCE; }

  public boolean preparePsiElementsForWrite(PsiElement... elements) {
    for (PsiElement e : elements) {
      if (e.getContainingFile() != null && e.getContainingFile().getVirtualFile() != null && !e.getContainingFile().getVirtualFile().isWritable()) return false;
    }
    return true;
  }
}
