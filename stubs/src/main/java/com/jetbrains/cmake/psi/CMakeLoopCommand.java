// Stand-in for the CMake language plug-in's PSI of a foreach() or while() loop. The stand-in's PSI is flat (a script's commands in order), so
// no such node is built.
package com.jetbrains.cmake.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class CMakeLoopCommand extends PsiElementBase {
  private CMakeLoopCommand(int offset, String text) { super(new IElementType("CMakeLoopCommand"), offset, text); }
}
