// Stand-in for the platform's SmartPsiElementPointer: a lasting reference to a PSI element and its file.
package com.intellij.psi;

import com.intellij.model.Pointer;
import com.intellij.openapi.vfs.VirtualFile;

public interface SmartPsiElementPointer<E extends PsiElement> extends Pointer<E> {
  E getElement();

  VirtualFile getVirtualFile();

  /** The element, as {@link #getElement()} gives it. */
  @Override
  default E dereference() {
    return getElement();
  }
}
