// Stand-in for the CMake language plug-in's PSI of one command argument; its literal is the argument's own text.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CMakeArgument extends PsiElementBase {
  private static final IElementType ARGUMENT = new IElementType("CMAKE_ARGUMENT");

  CMakeArgument(int offset, String text) { super(ARGUMENT, offset, text); }

  public PsiElement getCMakeLiteral() { return this; }

  /** The argument as written. */
  public String getName() { return getText(); }
}
