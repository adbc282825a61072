// Stand-in for the C/C++ language engine's control-flow instruction: its kind and the element it takes its value from.
package com.jetbrains.cidr.lang.dfa;

import com.intellij.psi.PsiElement;

public record OCInstruction(InstructionKind kind, PsiElement rValue) {
  public enum InstructionKind { DECLARATOR }

  public PsiElement getRValue() { return rValue; }
}
