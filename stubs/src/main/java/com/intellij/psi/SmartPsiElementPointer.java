// Stand-in for the platform's SmartPsiElementPointer: a lasting reference to a PSI element and its file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface SmartPsiElementPointer<E extends PsiElement> {
  E getElement();

  VirtualFile getVirtualFile();
}
