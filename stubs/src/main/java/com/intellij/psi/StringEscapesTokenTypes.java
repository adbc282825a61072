// Stand-in for the platform's StringEscapesTokenTypes: the token types of escapes inside a string literal.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface StringEscapesTokenTypes {
  IElementType VALID_STRING_ESCAPE_TOKEN = new IElementType("VALID_STRING_ESCAPE_TOKEN");
  IElementType INVALID_CHARACTER_ESCAPE_TOKEN = new IElementType("INVALID_CHARACTER_ESCAPE_TOKEN");
}
