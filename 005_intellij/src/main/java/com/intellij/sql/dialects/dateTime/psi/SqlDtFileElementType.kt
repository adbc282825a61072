/*
 * Parses a date-time language chunk injected into SQL, using the host's SQL dialect to choose the
 * root element type. It finds the injection host, asks the dialect's date-time helper for a root
 * type, then builds a lexer and parser from the host and parses the chameleon's text. It records
 * the parse time for diagnostics. With no host, helper or root type, it falls back to the
 * superclass's default parse.
 */
package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilderFactory
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.psi.ParsingDiagnostics
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IFileElementType
import com.intellij.sql.dialects.dateTime.SqlDtLanguage
import com.intellij.sql.dialects.dateTime.SqlDtParserDefinition
import com.intellij.sql.psi.impl.getSqlDialect

object SqlDtFileElementType : IFileElementType(SqlDtLanguage.INSTANCE) {
  override fun doParseContents(chameleon: ASTNode, psi: PsiElement): ASTNode {
    val project = psi.project
    val manager = InjectedLanguageManager.getInstance(project)
    val host = manager.getInjectionHost(psi.containingFile.viewProvider) ?: return super.doParseContents(chameleon, psi)

    val dialect = host.getSqlDialect()

    val helper = dialect.dateTimeHelper ?: return super.doParseContents(chameleon, psi)
    val root = helper.getRootElementType(host) ?: return super.doParseContents(chameleon, psi)

    val lexer = SqlDtParserDefinition.INSTANCE.createLexer(host)
    val parser = SqlDtParserDefinition.INSTANCE.createParser(host)
    val builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, lexer, SqlDtLanguage.INSTANCE,
                                                                chameleon.chars)

    // The timed span covers only the parse call, not the lexer, parser or builder setup.
    val start = System.nanoTime()
    val mark = parser.parse(root, builder)
    ParsingDiagnostics.registerParse(builder, dialect, System.nanoTime() - start)

    return mark
  }
}
