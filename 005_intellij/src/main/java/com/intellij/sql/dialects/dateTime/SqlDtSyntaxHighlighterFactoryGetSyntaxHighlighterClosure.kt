/*
 * Highlights date/time text by lexing it with the same host-specific lexer the parser definition
 * builds and coloring the tokens with SQL editor colors. The lexer is chosen per file: the
 * injected virtual file leads back to its host literal, whose dialect decides the tokens.
 */
package com.intellij.sql.dialects.dateTime

import com.intellij.lexer.EmptyLexer
import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.editor.SqlColors

class SqlDtSyntaxHighlighterFactoryGetSyntaxHighlighterClosure(private val project: Project?, private val virtualFile: VirtualFile?) : SyntaxHighlighterBase() {
  override fun getHighlightingLexer(): Lexer {
    // When there is no project, no file, or no injection host, an EmptyLexer is returned, so
    // nothing is colored.
    if (project == null || virtualFile == null) return EmptyLexer()
    val host = InjectedLanguageUtilBase.findInjectionHost(virtualFile) ?: return EmptyLexer()
    return SqlDtParserDefinition.INSTANCE.createLexer(host)
  }

  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> {
    // All delimiters share the comma color. Tokens not listed, such as UNDERSCORE or
    // SIGNIFICANT_WHITE_SPACE, map to null, and pack(null) yields an empty array, leaving them
    // uncolored.
    val key = when {
      tokenType == SqlDtToken.PLUS || tokenType == SqlDtToken.MINUS || tokenType == SqlDtToken.DOT ||
      tokenType == SqlDtToken.SLASH || tokenType == SqlDtToken.COLON || tokenType == SqlDtToken.GENERIC_DELIMITER ->
        SqlColors.SQL_COMMA
      tokenType == SqlDtToken.NUMBER -> SqlColors.SQL_NUMBER
      tokenType == SqlDtToken.IDENTIFIER ||
      tokenType == SqlDtToken.TIME_ZONE_ID ||
      tokenType == SqlDtToken.TIME_ZONE_NAME -> SqlColors.SQL_IDENT
      tokenType == SqlDtToken.BAD_CHARACTER -> SqlColors.SQL_BAD_CHARACTER
      else -> null
    }
    return SyntaxHighlighterBase.pack(key)
  }
}
