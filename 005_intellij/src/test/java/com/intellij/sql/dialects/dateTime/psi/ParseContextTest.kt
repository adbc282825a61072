package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilderFactory
import com.intellij.lexer.FlexAdapter
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.dateTime.SqlDtToken
import com.intellij.sql.dialects.mysql._MysqlDtLexer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The date-time parse combinators over the MySQL lexer core: fields as nodes, errors where the text goes wrong. */
class ParseContextTest {
  private val date = IElementType("DATE")
  private val year = IElementType("YEAR")
  private val month = IElementType("MONTH")
  private val day = IElementType("DAY_OF_MONTH")

  private val dateParser = parser { root ->
    root == date &&
    elem(year, "positive number") { tok(SqlDtToken.NUMBER) } &&
    (tok(SqlDtToken.MINUS) || recoverUpTo(SqlDtToken.NUMBER, "'-'")) &&
    elem(month, "positive number") { tok(SqlDtToken.NUMBER) } &&
    (tok(SqlDtToken.MINUS) || recoverUpTo(SqlDtToken.NUMBER, "'-'")) &&
    elem(day, "positive number") { tok(SqlDtToken.NUMBER) }
  }

  private fun parse(text: String): String {
    val lexer = FlexAdapter(_MysqlDtLexer(SqlDtToken.SIGNIFICANT_WHITE_SPACE))
    val builder = PsiBuilderFactory.getInstance().createBuilder(null, lexer, text)
    return dump(dateParser.parse(date, builder))
  }

  private fun dump(node: ASTNode): String {
    val psi = node.psi
    if (psi is PsiErrorElement) return "<${psi.errorDescription}:'${psi.text}'>"
    val children = psi.children
    if (children.isEmpty()) return psi.text
    return "${node.elementType}(" + children.joinToString(" ") { dump((it as PsiElement).node) } + ")"
  }

  @Test
  fun `fields become nodes and faults become error elements`() {
    assertEquals("DATE(YEAR(2024) - MONTH(02) - DAY_OF_MONTH(30))", parse("2024-02-30"))
    // a wrong delimiter is skipped under an error, and parsing goes on
    assertEquals("DATE(YEAR(2024) <'-' expected:'/'> MONTH(02) - DAY_OF_MONTH(30))", parse("2024/02-30"))
    // text after a complete date is one error
    assertEquals("DATE(YEAR(2024) - MONTH(02) - DAY_OF_MONTH(30) <Unexpected characters:' x'>)", parse("2024-02-30 x"))
    // a date cut short fails at the end of the text
    assertEquals("DATE(YEAR(2024) - MONTH(02) <Unexpected end of string:''>)", parse("2024-02"))
  }
}
