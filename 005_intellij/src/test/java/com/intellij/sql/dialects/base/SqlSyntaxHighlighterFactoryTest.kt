/*
 * Maps a script to PostgreSQL in .idea/sqldialects.xml, opens the project, and asks the factory
 * registered for the SQL language for a highlighter of that file. The highlighter must carry the
 * PostgreSQL dialect. Its lexer is then run over the script, and the first text attribute key of
 * each token is collected by external name.
 */
package com.intellij.sql.dialects.base

import com.intellij.idea.Host
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.sql.editor.SqlSyntaxHighlighter
import com.intellij.sql.psi.SqlLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The editor colours a script through the factory registered for SQL, which hands on to the factory of the file's dialect. */
class SqlSyntaxHighlighterFactoryTest {
  @Test
  fun `a script is coloured by the highlighter of its mapped dialect`(@TempDir dir: Path) {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), "select 'x' -- c")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="PostgreSQL"/></component></project>""")
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(path)!!
    val highlighter = SyntaxHighlighterFactory.LANGUAGE_FACTORY.forLanguage(SqlLanguage.INSTANCE).getSyntaxHighlighter(project, file)
    assertEquals("PostgreSQL", (highlighter as SqlSyntaxHighlighter).dialect!!.id)
    val lexer = highlighter.highlightingLexer.also { it.start("select 'x' -- c") }
    // generateSequence stops once tokenType is null, and also advances the lexer after each token
    // is taken. mapNotNull drops tokens with no highlight, such as the blanks, leaving keyword,
    // string and comment.
    val colours = generateSequence { lexer.tokenType?.also { lexer.advance() } }
      .mapNotNull { highlighter.getTokenHighlights(it).firstOrNull()?.externalName }.toList()
    assertEquals(listOf("SQL_KEYWORD", "SQL_STRING", "SQL_COMMENT"), colours)
  }
}
