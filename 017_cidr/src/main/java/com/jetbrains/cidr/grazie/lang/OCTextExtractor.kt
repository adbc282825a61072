package com.jetbrains.cidr.grazie.lang

import com.intellij.cidr.cpp.lexer.OCHighlightingLexer
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextContent.TextDomain
import com.intellij.grazie.text.TextContentBuilder
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.utils.getNotSoDistantSimilarSiblings
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocCommentBase
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.lexer.OCLexerSettings
import com.jetbrains.cidr.lang.lexer.OCTokenTypeProvider
import com.jetbrains.cidr.lang.parser.OCTokenTypes
import com.jetbrains.cidr.lang.psi.OCDefineDirective
import com.jetbrains.cidr.lang.psi.OCLiteralExpression
import com.jetbrains.cidr.lang.psi.OCPragma

class OCTextExtractor : TextExtractor() {
  private val commentBuilder = TextContentBuilder.FromPsi
    .removingIndents(" \t*/")
    .removingLineSuffixes(" \t")

  private fun getCommentDomain(element: PsiElement): TextDomain =
    if (element is PsiDocCommentBase) TextDomain.DOCUMENTATION else TextDomain.COMMENTS

  override fun buildTextContent(root: PsiElement, allowedDomains: Set<TextDomain>): TextContent? {
    if (root is PsiComment) {
      val domain = getCommentDomain(root)
      if (domain !in allowedDomains) return null
      // Comments in non-compiled conditional branches are never checked.
      if (root.elementType == OCTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT) return null
      if (root.elementType != OCTokenTypes.EOL_COMMENT) return commentBuilder.build(root, domain)

      // Only neighbouring line comments of the same domain are merged, so a documentation comment
      // never joins plain ones.
      val siblings = root.getNotSoDistantSimilarSiblings {
        it.elementType == OCTokenTypes.EOL_COMMENT && getCommentDomain(it) === domain
      }
      val extractedContent = siblings.mapNotNull { commentBuilder.build(it, domain) }
      return TextContent.joinWithWhitespace('\n', extractedContent)
    }

    if (root.isPotentialStringContainer() && TextDomain.LITERALS in allowedDomains) {
      var result = TextContent.psiFragment(TextDomain.LITERALS, root)
      val resultString = result.toString()
      val lexer = OCHighlightingLexer(OCLexerSettings.forLanguage(CLanguageKind.OBJ_CPP).forHighlighting().build())
      lexer.start(resultString)
      // Strip quotes from string literals and mark other tokens as unknown; shift tracks removed characters
      var shift = 0
      var isRawString = false
      while (true) {
        val tokenType = lexer.tokenType ?: break
        if (tokenType == OCTokenTypes.STRING_LITERAL) {
          val string = resultString.subSequence(lexer.tokenStart, lexer.tokenEnd)
          // A lone quote or an empty literal is dropped whole.
          if (string == "\"" || string == "\"\"") {
            result = result.excludeRange(TextRange(lexer.tokenStart, lexer.tokenEnd).shiftLeft(shift))
            shift += lexer.tokenEnd - lexer.tokenStart
          }
          else if (!isRawString && lexer.tokenEnd - lexer.tokenStart >= 2) {
            if (string[0] == '"') {
              result = result.excludeRange(TextRange.from(lexer.tokenStart, 1).shiftLeft(shift))
              ++shift
            }
            if (string[string.length - 1] == '"') {
              result = result.excludeRange(TextRange.from(lexer.tokenEnd - 1, 1).shiftLeft(shift))
              ++shift
            }
          }
          else {
            isRawString = false
          }
        }
        else {
          // Only the token directly before a literal decides raw handling.
          isRawString = tokenType == OCTokenTypeProvider.RAW_STRING_PREFIX_TYPE
          result = result.markUnknown(TextRange(lexer.tokenStart, lexer.tokenEnd).shiftLeft(shift))
          shift += lexer.tokenEnd - lexer.tokenStart
        }
        lexer.advance()
      }
      return result
    }

    return null
  }

  private fun PsiElement.isPotentialStringContainer(): Boolean =
    this is OCLiteralExpression && this.isStringLiteral || this is OCDefineDirective || this is OCPragma
}
