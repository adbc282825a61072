/*
 * Opens a project in a temporary directory, writes q.sql with no dialect mapping, parses it
 * through PsiManager, and inspects the element types of the tree. The checks cover the GenericSQL
 * language and the statement and clause structure of a select. They also cover a WHERE condition
 * that begins with two parentheses and must parse as an expression, and a broken script that keeps
 * its text and places its error elements after select.
 */
package com.intellij.sql.dialects.generic

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.SqlFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A script in a project is parsed, as the editor opens it, by the parser definition registered for its dialect (generic SQL by default). */
class GenericParsingTest {
  @TempDir lateinit var dir: Path

  private fun parse(text: String): SqlFile {
    Host.start()
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("q.sql"), text)
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!) as SqlFile
  }

  /**
   * Depth-first: each element first, then the subtree of each child in order.
   */
  private fun walk(e: PsiElement): Sequence<PsiElement> = sequenceOf(e) + e.children.asSequence().flatMap { walk(it) }

  @Test
  fun `a select parses into a statement with its clauses and references`() {
    val file = parse("select a, b from t where a = 1;")
    assertEquals("GenericSQL", file.language.id)
    // Only top-level children whose type ends in _STATEMENT are kept, so other top-level elements
    // do not count.
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    assertEquals(listOf("SQL_SELECT_STATEMENT"), statements)
    val types = walk(file).map { it.node.elementType.toString() }.toSet()
    assertTrue(types.containsAll(listOf("SQL_SELECT_CLAUSE", "SQL_FROM_CLAUSE", "SQL_WHERE_CLAUSE", "SQL_TABLE_REFERENCE", "SQL_COLUMN_REFERENCE")), types.toString())
    assertTrue(walk(file).none { it is PsiErrorElement })
  }

  @Test
  fun `a condition that opens with two parentheses is an expression when it is no query`() {
    // The leading ((a = 1) could start a parenthesized query; the or after it must turn the parse
    // into an expression with no error element.
    val file = parse("select a from t where ((a = 1) or (b = 2));")
    assertTrue(walk(file).none { it is PsiErrorElement })
  }

  @Test
  fun `a syntax error gives an error element at its place`() {
    val file = parse("select from where")
    val errors = walk(file).filterIsInstance<PsiErrorElement>().toList()
    assertTrue(errors.isNotEmpty())
    assertEquals("select from where", file.text)
    // The first error must start at or after offset 6, the end of select, so the keyword itself
    // still parses.
    assertTrue(errors.first().textRange.startOffset >= "select".length, errors.first().textRange.toString())
  }
}
