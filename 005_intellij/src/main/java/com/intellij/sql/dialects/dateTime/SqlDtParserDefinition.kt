/*
 * Supplies the parser definition for the date/time language that lives inside SQL literals. Lexing
 * and parsing depend on the host literal, so the project-only factories throw and callers use the
 * host overloads. Those overloads look up the host's SQL dialect and delegate to that dialect's
 * date/time helper. Composite nodes become PSI through each element type's own psiFactory, and
 * significant whitespace becomes an ordinary whitespace leaf.
 */
package com.intellij.sql.dialects.dateTime

import com.intellij.lang.ASTFactory
import com.intellij.lang.ASTNode
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.FlexAdapter
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.impl.source.tree.LeafElement
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtFileElementType
import com.intellij.sql.dialects.dateTime.psi.impl.SqlDtFileImpl
import com.intellij.sql.psi.impl.getSqlDialect

class SqlDtParserDefinition : ASTFactory(), ParserDefinition {
  companion object {
    /**
     * Resolved from the language registry on first use; the cast throws if the definition
     * registered for SqlDtLanguage is a different class.
     */
    val INSTANCE: SqlDtParserDefinition by lazy { LanguageParserDefinitions.INSTANCE.forLanguage(SqlDtLanguage) as SqlDtParserDefinition }
  }

  override fun getFileNodeType(): IFileElementType = SqlDtFileElementType
  override fun getCommentTokens(): TokenSet = TokenSet.EMPTY
  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

  /**
   * Both project-only factories throw because a Project alone names no dialect; use the host-based
   * createLexer and createParser below.
   */
  override fun createLexer(project: Project): Lexer {
    throw IllegalStateException("This method should not be called")
  }

  override fun createParser(project: Project): Nothing {
    throw IllegalStateException("This method should not be called")
  }

  /**
   * The dialect's date/time helper builds a lexer for this host, which FlexAdapter wraps for the
   * platform's Lexer API.
   */
  fun createLexer(host: PsiLanguageInjectionHost): FlexAdapter {
    return FlexAdapter(host.getSqlDialect().getDateTimeHelperOrFail().createLexer(host))
  }

  fun createParser(host: PsiLanguageInjectionHost): PsiParser {
    return host.getSqlDialect().getDateTimeHelperOrFail().createParser(host)
  }

  override fun createFile(viewProvider: FileViewProvider): PsiFile {
    return SqlDtFileImpl(viewProvider)
  }

  override fun createElement(node: ASTNode): PsiElement {
    val type = node.elementType
    // Only composite element types carry a psiFactory; any other type reaching here, such as a
    // token type, is rejected by the throw.
    if (type is SqlDtCompositeElementType) {
      return type.psiFactory(node)
    }
    throw IllegalStateException("Unexpected element type: $type")
  }

  // Significant whitespace is represented by a regular whitespace leaf
  override fun createLeaf(type: IElementType, text: CharSequence): LeafElement? {
    // Returning null leaves every other token type to the platform's default leaf creation.
    return if (type == SqlDtToken.SIGNIFICANT_WHITE_SPACE) PsiWhiteSpaceImpl(text) else null
  }
}
