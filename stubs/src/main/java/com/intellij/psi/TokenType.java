// Stand-in for the platform's TokenType: the language-neutral token and node types.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface TokenType {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
  IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER");
  IElementType NEW_LINE_INDENT = new IElementType("NEW_LINE_INDENT");
  IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT");
  IElementType DUMMY_HOLDER = new IElementType("DUMMY_HOLDER");
}
