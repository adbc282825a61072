// Stand-in for the platform's SmartPointerManager: pointers here hold the element they were made for.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class SmartPointerManager {
  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  public static SmartPointerManager getInstance(Project project) { return INSTANCE; }

  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return INSTANCE.createSmartPsiElementPointer(element);
  }

  /**
   * Holds the element itself; platform pointers re-find it after edits or give null.
   */
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    VirtualFile file = element.getContainingFile() == null ? null : element.getContainingFile().getVirtualFile();
    return new SmartPsiElementPointer<>() {
      @Override public E getElement() { return element; }
      @Override public VirtualFile getVirtualFile() { return file; }
    };
  }
}
