// Stand-in for the CMake language plug-in's PSI of the body of a block command. The stand-in's PSI is flat (a script's commands in order), so
// no such node is built.
package com.jetbrains.cmake.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CMakeBodyBlock extends PsiElementBase {
  private CMakeBodyBlock(int offset, String text) { super(new IElementType("CMakeBodyBlock"), offset, text); }
}
