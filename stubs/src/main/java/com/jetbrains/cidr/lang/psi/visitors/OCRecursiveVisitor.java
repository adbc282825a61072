// Stand-in for the C/C++ language engine's recursive PSI visitor: visits every element under the one it is given, by kind.
package com.jetbrains.cidr.lang.psi.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.cidr.lang.psi.OCClassDeclaration;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCStruct;

public class OCRecursiveVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    if (element instanceof com.jetbrains.cidr.lang.psi.OCElement) visitOCElement((com.jetbrains.cidr.lang.psi.OCElement)element);
    else visitKinds(element);
  }

  /** Visits a C/C++ element by its kind, then everything under it. */
  public void visitOCElement(com.jetbrains.cidr.lang.psi.OCElement element) { visitKinds(element); }

  private void visitKinds(PsiElement element) {
    if (element instanceof OCClassDeclaration) visitClassDeclaration((OCClassDeclaration)element);
    else if (element instanceof OCStruct) visitStruct((OCStruct)element);
    else if (element instanceof OCFunctionDefinition) visitFunctionDefinition((OCFunctionDefinition)element);
    for (PsiElement child : element.getChildren()) child.accept(this);
  }

  public void visitClassDeclaration(OCClassDeclaration declaration) { }

  public void visitStruct(OCStruct struct) { }

  public void visitFunctionDefinition(OCFunctionDefinition definition) { }
}
