// Stand-in for the CMake language plug-in's PSI of a function or macro definition.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;

public interface CMakeRoutine extends PsiElement {
  /** The name of the function or macro defined. */
  String getName();
}
