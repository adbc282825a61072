/*
 * Moves a CachingLexer over C++ tokens for typing assistance. It can skip whitespace, and
 * optionally comments and preprocessor directives, find the brace that matches the one at the
 * cursor, and step over balanced bracket pairs or whole #if blocks. A direction of 1 means forward
 * and -1 means backward. findMatchingBrace saves and restores the lexer position; the skip
 * functions leave the lexer where they stopped, so callers read the landing token afterwards.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerPunctuatorTokenNodeType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.intellij.resharper.cpp.lexer.CppLexerTokenTypeUtil

object CppTypingAssistUtil {
  fun skipWhitespacesForwardUntilNewLine(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespacesUntilEndOfLine(lexer, 1)
  }

  fun skipWhitespacesBackwardUntilNewLine(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespacesUntilEndOfLine(lexer, -1)
  }

  fun skipWhitespacesForward(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespaces(lexer, 1, false, null as IElementType?)
  }

  fun skipWhitespacesAndCommentsForward(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespaces(lexer, 1, true, null as IElementType?)
  }

  fun skipWhitespacesBack(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespaces(lexer, -1, false, null as IElementType?)
  }

  fun skipWhitespacesAndCommentsBack(lexer: CachingLexer) {
    CppTypingAssistUtil.skipWhitespaces(lexer, -1, true, null as IElementType?)
  }

  /**
   * Stops on the NEW_LINE token instead of passing it, so the lexer never leaves the current line.
   */
  fun skipWhitespacesUntilEndOfLine(lexer: CachingLexer, direction: Int) {
    CppTypingAssistUtil.skipWhitespaces(lexer, direction, false, CppLexerTokenNodeTypes.NEW_LINE)
  }

  private fun skipWhitespaces(lexer: CachingLexer, direction: Int) {
    CppTypingAssistUtil.skipWhitespaces(lexer, direction, false, null as IElementType?)
  }

  /**
   * The do-while always advances at least one token. It stops at the end of the buffer (null token
   * type), on stopToken, or on the first token that is not whitespace. When skipComment is set,
   * comments, directive tokens and directive content are skipped like whitespace.
   */
  private fun skipWhitespaces(lexer: CachingLexer, direction: Int, skipComment: Boolean, stopToken: IElementType?) {
    do {
      lexer.advance(direction)
      val tt = lexer.tokenType ?: break
    } while (tt != stopToken && (tt.isWhitespace() || skipComment && (tt.isComment() || CppLexerTokenNodeTypes.DIRECTIVES.contains(
        tt
      ) || CppLexerTokenTypeUtil.isDirectiveContent(tt))))
  }

  fun findMatchingRBrace(lexer: CachingLexer): Int? {
    return CppTypingAssistUtil.findMatchingBrace(lexer, 1)
  }

  fun findMatchingLBrace(lexer: CachingLexer): Int? {
    return CppTypingAssistUtil.findMatchingBrace(lexer, -1)
  }

  /**
   * Returns the start offset of the matching brace, or null if the buffer ends first. The caller
   * must place the lexer on the brace to match, because the first advance moves past it.
   */
  private fun findMatchingBrace(lexer: CachingLexer, direction: Int): Int? {
    lexer.advance(direction)
    var braceCount = 0
    // The counter starts at the direction's sign, so the match is where it reaches 0. Forward from
    // "{": "{" raises it 1→2, "}" lowers it 2→1, and the next "}" gives 0. Backward it starts at
    // -1, and each "}" lowers it.
    braceCount = direction
    val position = lexer.getCurrentPosition()

    try {
      var i = 0

      while (lexer.getTokenType() != null) {
        val currentTokenType = lexer.getTokenType()!!
        // When the scan reaches an else-like directive, it skips to the far end of the conditional
        // block. Braces are then counted in only one branch of #if/#else, so "#if A {" "#else {"
        // "#endif" adds one level, not two.
        if (CppLexerTokenNodeTypes.ELSE_DIRECTIVES.contains(currentTokenType)) {
          if (direction == -1) {
            skipPPBlockBack(lexer)
          } else {
            skipPPBlockForward(lexer)
          }
          // No advance is needed here: the block skip already leaves the lexer on the token beyond
          // the block.
          continue
        }

        if (currentTokenType == CppLexerTokenNodeTypes.LBRACE) {
          ++braceCount
          if (braceCount == 0) {
            return lexer.getTokenStart()
          }
        } else if (currentTokenType == CppLexerTokenNodeTypes.RBRACE) {
          --braceCount
          if (braceCount == 0) {
            return lexer.getTokenStart()
          }
        }

        lexer.advance(direction)
      }

      return null
    } finally {
      // Runs on a match and on a miss. It puts the lexer back where it was after the first
      // advance, not on the starting brace.
      lexer.restore(position)
    }
  }

  /**
   * The caller stands on an opening or else-like directive. Nested #if levels are counted until
   * the matching #endif, and the lexer ends on the token after it.
   */
  fun skipPPBlockForward(lexer: CachingLexer) {
    var parensCount = 1
    skipWhitespacesForward(lexer)

    // Elif directives are excluded before the IF_DIRECTIVES check, so they never open a new
    // nesting level.
    while (parensCount != 0 && lexer.getTokenType() != null) {
      if (lexer.getTokenType() == CppLexerTokenNodeTypes.ENDIF_DIRECTIVE) {
        --parensCount
      } else if (!CppLexerTokenNodeTypes.ELIF_DIRECTIVES.contains(lexer.getTokenType()) && CppLexerTokenNodeTypes.IF_DIRECTIVES.contains(
          lexer.getTokenType()
        )
      ) {
        ++parensCount
      }

      skipWhitespacesForward(lexer)
    }
  }

  /**
   * This mirrors the forward walk. Each #endif met going back opens a level and each #if closes
   * one, so the lexer ends on the token before the matching #if.
   */
  fun skipPPBlockBack(lexer: CachingLexer) {
    var parensCount = 1
    CppTypingAssistUtil.skipWhitespacesBack(lexer)

    while (parensCount != 0 && lexer.getTokenType() != null) {
      if (lexer.getTokenType() == CppLexerTokenNodeTypes.ENDIF_DIRECTIVE) {
        ++parensCount
      } else if (!CppLexerTokenNodeTypes.ELIF_DIRECTIVES.contains(lexer.getTokenType()) && CppLexerTokenNodeTypes.IF_DIRECTIVES.contains(
          lexer.getTokenType()
        )
      ) {
        --parensCount
      }

      CppTypingAssistUtil.skipWhitespacesBack(lexer)
    }

  }

  /**
   * Maps the closing token under the lexer to its opener, with ">" paired to "<". Any other token
   * throws IllegalStateException.
   */
  fun skipParensBack(lexer: CachingLexer) {
    val rpar = lexer.getTokenType()
    val lpar: CppLexerPunctuatorTokenNodeType
    if (rpar == CppLexerTokenNodeTypes.RPAR) {
      lpar = CppLexerTokenNodeTypes.LPAR
    } else if (rpar == CppLexerTokenNodeTypes.RBRACE) {
      lpar = CppLexerTokenNodeTypes.LBRACE
    } else if (rpar == CppLexerTokenNodeTypes.RBRACKET) {
      lpar = CppLexerTokenNodeTypes.LBRACKET
    } else {
      if (rpar != CppLexerTokenNodeTypes.GT) {
        throw IllegalStateException("Must be RPAR: " + rpar)
      }

      lpar = CppLexerTokenNodeTypes.LT
    }

    CppTypingAssistUtil.skipParensBack(lexer, lpar, rpar!!, 1)
  }

  /**
   * Tokens are compared by identity. Starting on the last ")" of "(a(b))", the count goes 1→2 at
   * the inner ")", then 1 and 0 at the two "(". One more step leaves the lexer before the outer
   * "(". Unbalanced input runs to the start of the buffer.
   */
  fun skipParensBack(lexer: CachingLexer, lpar: IElementType, rpar: IElementType, parensCount: Int) {
    var parensCount = parensCount
    CppTypingAssistUtil.skipWhitespacesBack(lexer)

    while (parensCount != 0 && lexer.getTokenType() != null) {
      if (lexer.getTokenType() === rpar) {
        ++parensCount
      } else if (lexer.getTokenType() === lpar) {
        --parensCount
      }

      CppTypingAssistUtil.skipWhitespacesBack(lexer)
    }

  }

  /**
   * Mirrors skipParensBack, but an unknown token throws AssertionError. The walk ends on the token
   * after the matching closer.
   */
  fun skipParensForward(lexer: CachingLexer) {
    val lpar = lexer.getTokenType()
    val type = lpar
    val rpar: CppLexerPunctuatorTokenNodeType
    rpar = if (type == CppLexerTokenNodeTypes.LPAR) {
      CppLexerTokenNodeTypes.RPAR
    } else if (type == CppLexerTokenNodeTypes.LBRACE) {
      CppLexerTokenNodeTypes.RBRACE
    } else if (type == CppLexerTokenNodeTypes.LBRACKET) {
      CppLexerTokenNodeTypes.RBRACKET
    } else {
      if (type != CppLexerTokenNodeTypes.LT) {
        throw AssertionError("Must be LPAR: " + lexer.getTokenType())
      }

      CppLexerTokenNodeTypes.GT
    }

    CppTypingAssistUtil.skipParensForward(lexer, lpar!!, rpar, 1)
  }

  private fun skipParensForward(lexer: CachingLexer, lpar: IElementType, rpar: IElementType, parensCount: Int) {
    var parensCount = parensCount
    CppTypingAssistUtil.skipWhitespacesForward(lexer)

    while (parensCount != 0 && lexer.getTokenType() != null) {
      if (lexer.getTokenType() === lpar) {
        ++parensCount
      } else if (lexer.getTokenType() === rpar) {
        --parensCount
      }

      CppTypingAssistUtil.skipWhitespacesForward(lexer)
    }

  }

  /**
   * True when the token is one of the listed weak keywords, or when it is an identifier the
   * provider does not know as a keyword.
   */
  fun canRequireTemplateArguments(tokenData: CppTokenData, keywordsProvider: ICppWeakKeywordsProvider) =
    tokenData.isWeakKeyword(CppWeakKeywords.DEFINITELY_WITH_TEMPLATE_ARGUMENTS_KEYWORDS2)
      || isLikelyIdentifier(tokenData, keywordsProvider)

  /**
   * An IDENTIFIER token counts only if it matches none of the weak keywords the provider knows.
   */
  fun isLikelyIdentifier(tokenData: CppTokenData, keywordsProvider: ICppWeakKeywordsProvider) =
    tokenData.tokenType == CppLexerTokenNodeTypes.IDENTIFIER && !tokenData.isWeakKeyword(
      keywordsProvider.getAllKnownKeywords()
    )
}
