/*
 * Builds C++ completion character patterns that know whether the caret is inside an include
 * directive's file name. Subclasses choose the handled file types through isApplicable, and for
 * other types both pattern methods return null. Otherwise each call lexes the caret's line,
 * computes the file-name flag once and passes it to a closure that the pattern checks characters
 * with.
 */
package com.jetbrains.rider.cpp.completion

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.patterns.ElementPattern
import com.intellij.psi.PsiElement
import com.jetbrains.rider.completion.CustomCharPattern
import com.jetbrains.rider.completion.ICompletionHelper
import com.jetbrains.rider.cpp.fileType.lexer.CppLexer
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes

abstract class CppCompletionHelperBase : ICompletionHelper {

  abstract fun isApplicable(fileType: FileType): Boolean

  override fun getIdentifierPart(documentOffset: Int,
                                 document: Document,
                                 element: PsiElement,
                                 completionOffset: Int): ElementPattern<Char>? {

    val fileType = element.containingFile.viewProvider.fileType
    if (!isApplicable(fileType)) return null

    val isInFileNameContext = isInFileNameContext(document, documentOffset)

    return CustomCharPattern.customCharacter().with(CppCompletionHelperBaseGetIdentifierPartClosure(isInFileNameContext))
  }

  override fun getIdentifierStart(documentOffset: Int, document: Document, element: PsiElement, completionOffset: Int): ElementPattern<Char>? {
    val fileType = element.containingFile.viewProvider.fileType
    if (!isApplicable(fileType)) return null

    val isInFileNameContext = isInFileNameContext(document, documentOffset)

    return CustomCharPattern.customCharacter().with(CppCompletionHelperBaseGetIdentifierStartClosure(isInFileNameContext))
  }

  companion object {
    val NotAllowedCharactersInFilename = listOf('\\', '/', ':', '*', '"', '<', '>', '|')

    // Checks whether the offset lies in the file name part of an include directive
    fun isInFileNameContext(document: Document, offset: Int): Boolean {
      val line = document.getLineNumber(offset)

      val lexer = CppLexer()
      lexer.start(document.charsSequence, document.getLineStartOffset(line), document.getLineEndOffset(line))
      while (lexer.tokenType != null) {
        // The first token that ends past the offset is the one holding or following the caret; if
        // it is anything but include-directive content, the caret is not in a file name.
        if (lexer.tokenEnd > offset) {
          if (lexer.tokenType != CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT) {
            return false
          }

          // The directive content is lexed again to find the token at the offset. For '#include
          // <ve|ctor>', '<' comes first, so the 'vector' token yields true; a quoted name is a
          // string literal and yields true directly.
          val directiveLexer = CppLexer()
          directiveLexer.start(document.charsSequence, lexer.tokenStart, lexer.tokenEnd)
          var lessGreater = false
          while (directiveLexer.tokenType != null) {
            when {
              directiveLexer.tokenType == CppTokenTypes.LT -> {
                // lessGreater stays true between '<' and '>', so a token after the closing '>'
                // yields false.
                lessGreater = true
              }
              directiveLexer.tokenType == CppTokenTypes.GT -> {
                lessGreater = false
              }
              directiveLexer.tokenEnd > offset -> {
                return if (directiveLexer.tokenType in CppTokenTypes.STRING_LITERALS) true else lessGreater
              }
            }
            directiveLexer.advance()
          }
        }

        lexer.advance()
      }

      return false
    }
  }
}
