// Stand-in for the CMake language plug-in's token types: white space and comments.
package com.jetbrains.cmake.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public final class CMakeElementTypes {
  private CMakeElementTypes() { }

  public static final TokenSet WHITE_SPACES = TokenSet.create(new IElementType("CMAKE_WHITE_SPACE"));
  public static final TokenSet COMMENTS = TokenSet.create(new IElementType("CMAKE_LINE_COMMENT"), new IElementType("CMAKE_BRACKET_COMMENT"));
}
