/*
 * Registers tab-out scopes after a completion closes a bracket pair in C++ code. The document is
 * lexed once under a read action, and each caret is then handled on its own. From the caret, the
 * lexer steps back to a closing ')' or '>', walks back to its opener and registers the range
 * between them. After a '>', an empty '()' that follows also gets a scope.
 */
@file:JvmName("CppBackendCompletionAppliedHandlerKt")

package com.jetbrains.rider.cpp.completion

import com.intellij.codeInsight.editorActions.TabOutScopesTracker
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexer
import com.intellij.resharper.cpp.lexer.CppLexerPunctuatorTokenNodeType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.intellij.util.getApplication
import com.intellij.util.containers.reverse

// Registers tab-out scopes for the bracket pair closed right before each caret
fun markScopesAfterCompletion(editor: Editor) {
  getApplication().runReadAction lambda@{
    val lexer = CachingLexer(CppLexer())
    lexer.start(editor.document.immutableCharSequence)

    run {
      val carets = editor.caretModel.allCarets
      for (caret in carets) {
        markScopeAtCaret(lexer, caret, editor)
      }
    }
  }
}

private fun markScopeAtCaret(lexer: CachingLexer, caret: Caret, editor: Editor) {
  if (!lexer.findTokenAt(caret.offset)) return
  lexer.skipWhitespaces(-1)

  val closingToken = lexer.tokenType ?: return
  val rangeEnd = lexer.tokenStart
  // This is the length of the closing token's text, so rangeEnd + tabOutOffset lands just past it;
  // for example, 'f(a)' gives range 2..3 with tab-out target 4.
  var tabOutOffset = lexer.tokenSequence.length

  val openingToken = supportedTokenPairs[closingToken] ?: return
  val rangeStart = lexer.findMatchingTokenBackwards(openingToken, closingToken) ?: return

  // A template argument list followed by "()" also gets a scope for the parentheses
  if (closingToken == CppLexerTokenNodeTypes.GT) {
    // For 'f<int>()' with '>' at 5, the pair found is (7, 7) and tabs out to 8, and tabOutOffset
    // becomes 2, so the template scope tabs out to 7, inside the parentheses.
    val nextRange = lexer.getRangeForFollowingPair(
      rangeEnd + tabOutOffset,
      CppLexerTokenNodeTypes.LPAR,
      CppLexerTokenNodeTypes.RPAR
    )

    if (nextRange != null) {
      TabOutScopesTracker.getInstance().registerScopeRange(
        editor,
        nextRange.first,
        nextRange.second,
        nextRange.second + 1
      )

      tabOutOffset = nextRange.first - rangeEnd
    }
  }

  TabOutScopesTracker.getInstance().registerScopeRange(editor, rangeStart, rangeEnd, rangeEnd + tabOutOffset)
}

private fun CachingLexer.getRangeForFollowingPair(
  offset: Int,
  openingToken: IElementType,
  closingToken: IElementType
): Pair<Int, Int>? {
  if (!findTokenAt(offset)) return null
  skipWhitespaces(1)

  if (tokenType != openingToken) return null
  // Only an empty or whitespace-only pair matches, because the next non-whitespace token after the
  // opener must be the closer.
  val rangeStart = tokenEnd
  advance(1)

  skipWhitespaces(1)
  if (tokenType != closingToken) return null
  val rangeEnd = tokenStart

  return Pair(rangeStart, rangeEnd)
}

private fun CachingLexer.skipWhitespaces(step: Int) {
  while (tokenType == CppLexerTokenNodeTypes.WHITE_SPACE) {
    advance(step)
  }
}

private fun CachingLexer.findMatchingTokenBackwards(opening: IElementType, closing: IElementType): Int? {
  require(tokenType == closing) { "should be called at $closing, but was called at $tokenType instead" }

  // Depth count: each closer adds one and each opener removes one. Reaching zero at an opener
  // returns the offset just after it, and running off the start (a null token) returns null.
  var score = 0
  while (true) {
    when (tokenType) {
      opening -> score--
      closing -> score++
      null -> return null
    }

    if (score == 0) return tokenEnd

    advance(-1)
  }
}

// Maps each closing token to its opening token
private val supportedTokenPairs: Map<CppLexerPunctuatorTokenNodeType, CppLexerPunctuatorTokenNodeType> =
  mapOf(
    CppLexerTokenNodeTypes.LPAR to CppLexerTokenNodeTypes.RPAR,
    CppLexerTokenNodeTypes.LT to CppLexerTokenNodeTypes.GT
  ).reverse()
