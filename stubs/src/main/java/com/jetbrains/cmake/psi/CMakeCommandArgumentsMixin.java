// Stand-in for the CMake language plug-in's PSI of the parenthesised arguments of a command. The stand-in's PSI is flat (a script's commands in order), so
// no such node is built.
package com.jetbrains.cmake.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CMakeCommandArgumentsMixin extends PsiElementBase {
  private CMakeCommandArgumentsMixin(int offset, String text) { super(new IElementType("CMakeCommandArgumentsMixin"), offset, text); }
}
