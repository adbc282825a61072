// Stand-in for the C/C++ language engine's symbol table: the context a type or symbol is resolved in (the file of an element).
package com.jetbrains.cidr.lang.symbols;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public record OCResolveContext(PsiFile file) {
  /** A context of no file. */
  public static OCResolveContext empty(com.intellij.openapi.project.Project project) { return new OCResolveContext(null); }

  public static OCResolveContext forPsi(PsiElement element) { return new OCResolveContext(element == null ? null : element.getContainingFile()); }
}
