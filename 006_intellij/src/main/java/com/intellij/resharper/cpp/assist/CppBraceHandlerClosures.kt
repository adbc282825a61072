package com.intellij.resharper.cpp.assist

import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.resharper.cpp.assist.utils.TypingAssistUtils
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import java.util.concurrent.atomic.AtomicReference

/**
 * Body of [CppBraceHandler.handleRightBracketTyped], run before the closer is typed: steps over the closer at the
 * caret when it already closes the pair. The result tells whether the typing was handled.
 */
class CppBraceHandlerHandleRightBracketTypedInlinedExecuteCommandDefaultClosure(
  private val result: AtomicReference<Boolean?>, private val editor: Editor, private val project: Project, private val charTyped: Char
) : Runnable {
  override fun run() {
    val context = CppDummyFormatterContext(editor)
    val (lexer, charPos) = CppBraceHandler.getCurrentPosAndCachedLexer(context, true) ?: return result.set(false)
    val skip = CppBraceHandler.needSkipClosingBracketInsideDirectiveContent(lexer, context, charPos, charTyped)
               || CppBraceHandler.needSkipCloseBracket(context, lexer, charTyped)
    if (skip) editor.caretModel.moveToOffset(charPos + 1)
    result.set(skip)
  }
}

/**
 * Body of [CppBraceHandler.handleLeftBracketOrParenthTyped], run after the opener was typed: adds the space before
 * a control statement's paren when the options ask for it, and the closer when the opener has none.
 */
class CppBraceHandlerHandleLeftBracketOrParenthTypedInlinedExecuteCommandDefaultClosure(
  private val result: AtomicReference<Boolean?>, private val project: Project, private val charTyped: Char, private val editor: Editor
) : Runnable {
  override fun run() {
    val context = CppDummyFormatterContext(editor)
    var (lexer, charPos) = CppBraceHandler.getCurrentPosAndCachedLexer(context, false) ?: return result.set(false)
    if (lexer.tokenType !in setOf(CppLexerTokenNodeTypes.LPAR, CppLexerTokenNodeTypes.LBRACKET, CppLexerTokenNodeTypes.LBRACE))
      return result.set(false)
    if (CppBraceHandler.shouldInsertSpaceBeforeLParen(context, lexer, charPos)) {
      editor.document.insertString(charPos, " ")
      editor.caretModel.moveToOffset(charPos + 2)
      lexer = CppBraceHandler.getCurrentPosAndCachedLexer(context, false)!!.first
    }
    if (CppBraceHandler.shouldInsertRParenOrRBracket(lexer))
      CppBraceHandler.insertMatchingParenOrBracket(editor.caretModel.offset, charTyped, editor, editor.caretModel)
    result.set(true)
  }
}

/**
 * Body of [CppBraceHandler.handleLTTyped], run after `<` was typed: adds the `>` of a template argument list or an
 * include path, with the caret between.
 */
class CppBraceHandlerHandleLTTypedInlinedExecuteCommandDefaultClosure(
  private val result: AtomicReference<Boolean?>, private val editor: Editor, private val project: Project, private val charTyped: Char,
  private val document: Document
) : Runnable {
  override fun run() {
    val context = CppDummyFormatterContext(editor)
    val (lexer, _) = CppBraceHandler.getCurrentPosAndCachedLexer(context, false) ?: return result.set(false)
    val insert = CppBraceHandler.shouldInsertGt(lexer)
    if (insert) document.insertString(editor.caretModel.offset, ">")
    result.set(insert)
  }
}

/** Backspace in the indent: the caret's indent loses one step. */
class CppBraceHandlerHandleUnindentOnBackspaceClosure(private val utils: TypingAssistUtils) : (Editor, Caret) -> Boolean {
  override fun invoke(editor: Editor, caret: Caret): Boolean = utils.unindentAtCaret(editor, caret)
}

/** Backspace over selected lines: each loses one indent step. */
class CppBraceHandlerHandleUnindentOnBackspaceClosure2(private val utils: TypingAssistUtils) : (Editor, Int, Int) -> Boolean {
  override fun invoke(editor: Editor, startLine: Int, endLine: Int): Boolean = utils.unindentLines(editor, startLine, endLine)
}
