/*
 * Joins generated statements into one script, adding a delimiter after each statement that needs
 * one and a blank line between statements.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.CompositeText.Kind
import com.intellij.database.script.generator.CodeTextBuilder
import com.intellij.database.script.generator.ScriptingResult

class ScriptingResultImpl(
  val statements: List<CompositeText>,
  val statementDelimiterStr: String,
  val statementDelimiterOwnsLine: Boolean
) : ScriptingResult {

  override val scriptStatements get() = statements

  override val scriptStatementsTexts get() = Array(statements.size) { i -> statements[i].text.toString() }

  override val scriptText get() = script.text.toString()

  override val script: CompositeText get() {
    // Presizes the builder to the statements' total length plus 8 characters each, leaving room
    // for delimiters and line breaks. For example, two 10-character statements give 36.
    val b = CodeTextBuilder(statements.sumOf { it.text.length } + 8 * statements.size)

    for (stmt in statements) {
      for (f in stmt.fragments) b.append(f)
      // Comment-only statements and text that already ends with the delimiter get no extra
      // delimiter.
      val separate = !isComment(stmt) && !hasDelimiter(b)
      if (separate) {
        if (!statementDelimiterOwnsLine) {
          // When the delimiter shares a line, a line break is still added if the statement ends in
          // a comment. This keeps the delimiter from following the comment on its line.
          if (stmt.fragments.lastOrNull()?.kind == Kind.COMMENT) {
            b.ensureEoln(Kind.SQL_DELIMITER)
          }
        }
        else {
          b.ensureEoln(Kind.SQL_DELIMITER)
        }
        b.append(statementDelimiterStr, Kind.SQL_DELIMITER)
      }
      b.ensureBlankLine(Kind.SQL_DELIMITER)
    }
    return b.build()
  }

  private fun hasDelimiter(b: CodeTextBuilder) = b.endsWithIgnoreSpace(statementDelimiterStr) && (statementDelimiterStr != "/" || !b.endsWithIgnoreSpace("*/"))

  /**
   * Blank fragments count as comment, so whitespace-only statements are treated like comments.
   */
  private fun isComment(text: CompositeText) = text.fragments.all { it.kind == Kind.COMMENT || it.text.isBlank() }
}
