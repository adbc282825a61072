/*
 * Parses SQL source text into read-only PSI in the SQL dialect chosen for a Dbms, and creates
 * lexers for that dialect. The init block resolves the PSI facade, dialect and object builder
 * once, so every later statements and createLexer call reuses them. statements parses the text,
 * walks the tree and stops at each statement node.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.ParserDefinition
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlStatement
import com.intellij.util.containers.JBIterable

class IntrospectorSqlHelper(project: Project, dbms: Dbms) {
  val project: Project
  val facade: SqlPsiFacade
  val language: SqlLanguageDialect
  val builder: SqlObjectBuilder
  val builderContext: SqlObjectBuilder.IntrospectorContext

  init {
    this.project = project
    facade = SqlPsiFacade.getInstance(this.project)
    language = DbSqlUtilCore.getSqlDialect(dbms)
    // !! throws if no SqlObjectBuilder is registered for this Dbms, so construction fails at once
    // for such a Dbms.
    builder = SqlObjectBuilder.EP.forDbms(dbms)!!
    builderContext = SqlObjectBuilder.IntrospectorContext()
  }

  private fun createROFile(src: String): SqlFile =
    facade.createROFile(language, src)

  private fun traverse(src: String): SyntaxTraverser<PsiElement> =
    SyntaxTraverser.psiTraverser(createROFile(src))

  // Yields statements of the given class without descending into them
  fun <T> statements(src: String, clazz: Class<T>): JBIterable<T> {
    val traverser = traverse(src)
    // expandAndSkip descends only through non-statement nodes, so a statement nested inside
    // another statement is never yielded; filter then keeps the nodes of clazz.
    return traverser.expandAndSkip { it !is SqlStatement }.filter(clazz)
  }

  inline fun <reified T> statements(src: String): JBIterable<T> =
    statements<T>(src, T::class.java)

  fun createLexer(): Lexer =
    (LanguageParserDefinitions.INSTANCE.forLanguage(language) as ParserDefinition).createLexer(project)
}
