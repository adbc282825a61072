/*
 * Pairs a token's type with its text, so that weak keywords, which lex as identifiers, can be told
 * apart by their text. The CachingLexer extensions read the lexer's current token into such a
 * pair.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

/**
 * A token's type and text; a weak keyword is an identifier token with the keyword's text.
 */
class CppTokenData(val tokenType: IElementType?, val text: String?) {
  /**
   * Only identifier tokens count, so a word lexed with a keyword type of its own gives false.
   */
  fun isWeakKeyword(keyword: String): Boolean = tokenType == CppLexerTokenNodeTypes.IDENTIFIER && text == keyword

  fun isWeakKeyword(keywords: Set<String>): Boolean = tokenType == CppLexerTokenNodeTypes.IDENTIFIER && text in keywords
}

/**
 * The text is read only when there is a token; at the end of input both fields are null and every
 * keyword test gives false.
 */
fun CachingLexer.getTokenData(): CppTokenData = CppTokenData(tokenType, if (tokenType != null) tokenText else null)

fun CachingLexer.isWeakKeyword(keyword: String): Boolean = getTokenData().isWeakKeyword(keyword)

fun CachingLexer.isWeakKeyword(keywords: Set<String>): Boolean = getTokenData().isWeakKeyword(keywords)
