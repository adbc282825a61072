package com.jetbrains.rider.cpp.fileType

import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.lang.ASTNode
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.jetbrains.rider.cpp.fileType.lexer.CppLexer
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.daemon.highlighters.foldings.RiderDummyFoldingBuilder

class CppDummyFoldingBuilder : RiderDummyFoldingBuilder() {
  override fun isCollapsedByDefault(node: ASTNode) = CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS

  override fun getPlaceholderText(node: ASTNode): String {
    return "#include ..."
  }

  override fun buildFoldRegionsBeforeBackendReady(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
    val lexer = CppLexer()
    lexer.start(document.charsSequence)
    skipWhitespacesAndCommentsAndPragmas(lexer, true)
    val start = lexer.tokenStart
    // If no include content token is found, end stays equal to start and the line check below
    // yields no fold.
    var end = lexer.tokenStart
    while (CppTokenTypes.INCLUDE_DIRECTIVES.contains(lexer.tokenType)) {
      lexer.advance()
      // An include directive with no content token leaves end unchanged.
      if (lexer.tokenType == CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT) {
        end = lexer.tokenEnd
        lexer.advance()
      }
      skipWhitespacesAndCommentsAndPragmas(lexer, false)
    }
    if (document.getLineNumber(end) != document.getLineNumber(start))
    {
      return arrayOf(FoldingDescriptor(root.node, TextRange(start, end)))
    }
    return arrayOf()
  }

  private fun skipWhitespacesAndCommentsAndPragmas(lexer: CppLexer, skipComments: Boolean) {
    while (lexer.tokenType != null) {
      if (CppTokenTypes.WHITESPACES.contains(lexer.tokenType)) {
        lexer.advance()
      }
      else if (skipComments && CppTokenTypes.COMMENTS.contains(lexer.tokenType)) {
        lexer.advance()
      }
      else if (skipComments && CppTokenTypes.PRAGMA_DIRECTIVE == lexer.tokenType) {
        lexer.advance()
        if (lexer.tokenType == CppTokenTypes.DIRECTIVE_CONTENT) {
          lexer.advance()
        }
      }
      else {
        break
      }
    }
  }
}
