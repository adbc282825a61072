// Stand-in for the CMake language plug-in's PSI of an if() ... endif() block. The stand-in's PSI is flat (a script's commands in order), so
// no such node is built.
package com.jetbrains.cmake.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CMakeIfCommand extends PsiElementBase {
  private CMakeIfCommand(int offset, String text) { super(new IElementType("CMakeIfCommand"), offset, text); }
}
