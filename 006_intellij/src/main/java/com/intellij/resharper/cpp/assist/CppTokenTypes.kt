/*
 * Top-level tests that sort C++ token types into whitespace, comments and constant literals by
 * identity against the lexer's constants.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

/** Spaces, tabs and line breaks. */
fun isWhitespace(type: IElementType): Boolean = type === CppLexerTokenNodeTypes.WHITE_SPACE || type === CppLexerTokenNodeTypes.NEW_LINE

/**
 * Both line and block comments count.
 */
fun isComment(type: IElementType): Boolean = type === CppLexerTokenNodeTypes.LINE_COMMENT || type === CppLexerTokenNodeTypes.BLOCK_COMMENT

/**
 * Numeric, string and character literal tokens count.
 */
fun isConstantLiteral(type: IElementType): Boolean =
  type === CppLexerTokenNodeTypes.NUMERIC_LITERAL || type === CppLexerTokenNodeTypes.STRING_LITERAL || type === CppLexerTokenNodeTypes.CHARACTER_LITERAL
