// Stand-in for the platform's PsiLocation: a location at a PSI element.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final E element;

  public PsiLocation(E element) { this.element = element; }

  public static <T extends PsiElement> PsiLocation<T> fromPsiElement(T element) { return element == null ? null : new PsiLocation<>(element); }

  @Override public E getPsiElement() { return element; }

  @Override public Project getProject() { return element.getProject(); }

  @Override public String toString() { return "PsiLocation(" + element + ")"; }
}
