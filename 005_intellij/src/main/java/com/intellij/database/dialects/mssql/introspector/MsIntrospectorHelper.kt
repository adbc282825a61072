/*
 * Normalizes SQL expression text for the introspector by parsing it in the resolved dialect and
 * rebuilding it from PSI leaves without redundant parentheses, optionally unquoting identifiers.
 * normalizeExpression is the entry point; it calls parseAndNormalizeExpression, which delegates to
 * normalizeExpressionInPsi, which asks shouldBeEliminated about each parenthesized node. The
 * companion also holds a case-insensitive set of system schema names and a map from object type
 * codes to model kinds.
 */
package com.intellij.database.dialects.mssql.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.mssql.generator.MsNamingService
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.mssql.MsDialect
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import java.util.HashSet
import java.util.TreeSet

/** Various shared functions and data used by the introspector.  */
class MsIntrospectorHelper(private val project: Project, dbms: Dbms) {

  /**
   * Falls back to MsDialect when no dialect is registered for the given dbms, so parsing always
   * has a dialect.
   */
  val dialect = SqlLanguageDialect.EP.forDbms(dbms) ?: MsDialect.INSTANCE

  /**
   * Case-insensitive through the TreeSet comparator, so "SYS" and "Information_Schema" both match.
   */
  fun isSchemaSystem(schemaName: String): Boolean = schemaName in systemSchemaNames

  /**
   * Parses the given expression and returns its normalized (without redundant parenthesis) textual representation.
   */
  fun normalizeExpression(expression: String?, forceUnquote: Boolean = false): String? {
    if (expression.isNullOrEmpty()) return null
    // Text without '(' has nothing to remove and skips parsing.
    if (!expression.contains('(')) {
      return expression
    }
    val normalized = parseAndNormalizeExpression(expression, forceUnquote)
    // If parsing fails, the original text is returned unchanged.
    return normalized ?: expression
  }

  private fun parseAndNormalizeExpression(expression: String, forceUnquote: Boolean = false): String? {
    val exp: SqlExpression
    exp = SqlPsiElementFactory.createExpressionFromText(expression, dialect, project, null) ?: return null
    return normalizeExpressionInPsi(exp, expression.length, forceUnquote)
  }

  private fun normalizeExpressionInPsi(expression: SqlExpression, textSize: Int, forceUnquote: Boolean = false): String {
    // parens and whitespaces collected in order to then eliminate them
    val eliminateElements: MutableSet<PsiElement> = HashSet()

    // detect paren to eliminate
    for (element in SyntaxTraverser.psiTraverser(expression).traverse()) {
      // Only the parentheses and whitespace directly under the parenthesized node are collected;
      // the loops stop at the first other child, so inner nested parens are handled when the
      // traversal reaches them.
      if (element is SqlParenthesizedExpression && shouldBeEliminated(element)) {
        // eliminate parenthesized and surrounding whitespaces
        var c1: PsiElement? = element.getFirstChild()
        while ((c1 is LeafPsiElement && c1.textMatches("(")) || c1 is PsiWhiteSpace) {
          eliminateElements.add(c1)
          c1 = c1.getNextSibling()
        }

        var c2: PsiElement? = element.getLastChild()
        while ((c2 is LeafPsiElement && c2.textMatches(")")) || c2 is PsiWhiteSpace) {
          eliminateElements.add(c2)
          c2 = c2.getPrevSibling()
        }
      }
    }

    // Sized to the input because the output only drops or shortens leaves.
    val b = StringBuilder(textSize)
    // Excluded elements are neither emitted nor expanded, and only leaves are written, so the text
    // is rebuilt token by token; for "((a))" both paren pairs go and "a" remains.
    for (psi in SyntaxTraverser.psiTraverser(expression).expandAndFilter { it: PsiElement? -> !eliminateElements.contains(it) }
      .traverse()
      .filter { it: PsiElement -> it.getFirstChild() == null }) {
      if (forceUnquote) {
        val identifier = psi.getParent() as? SqlIdentifier
        val ref = identifier?.getParent() as? SqlReferenceExpression
        if (ref != null) {
          val identifierName = identifier.name
          // A quoted identifier inside a reference is written as its bare name when the naming
          // service allows it for that reference kind.
          if (identifier.isQuotedIdentifier && SqlImplUtil.canUnquote(identifierName, ref.kind, MsNamingService)) {
            b.append(identifierName)
            continue
          }
        }
      }
      b.append(psi.getText())
    }
    return b.toString()
  }

  private fun shouldBeEliminated(parenthesized: SqlParenthesizedExpression): Boolean {
    // A parenthesized node with no inner expression is kept.
    val inner = parenthesized.expression ?: return false
    val parent = parenthesized.getParent()
    // Parens at the top, or under a non-expression parent, never affect evaluation order.
    if (parent == null || !(parent is SqlExpression)) return true

    // parens around nested parens or literals are redundant
    if (inner is SqlParenthesizedExpression || inner is SqlLiteralExpression) return true

    // Only same-operator left operands of left-associative operators are removed: "(a - b) - c"
    // becomes "a - b - c", but "a - (b - c)" keeps its parens.
    if (parent is SqlBinaryExpression) {
      return inner is SqlBinaryExpression
             && (parent.opSign == inner.opSign && parent.lOperand === parenthesized && leftAssociativeOperators.contains(inner.opSign))
    }
    return false
  }

  companion object {
    /**
     * Codes not listed have no entry, so lookups give null.
     */
    val majorKindByCodes: Map<String, ObjectKind> = mapOf(
      "U" to ObjectKind.TABLE,
      "S" to ObjectKind.TABLE,
      "IT" to ObjectKind.TABLE,
      "V" to ObjectKind.VIEW,
      "TT" to ObjectKind.TABLE_TYPE,
      "R" to ObjectKind.RULE,
      "FN" to ObjectKind.ROUTINE,
      "TF" to ObjectKind.ROUTINE,
      "IF" to ObjectKind.ROUTINE,
      "P" to ObjectKind.ROUTINE,
      "X" to ObjectKind.ROUTINE,
      "PC" to ObjectKind.ROUTINE,
      "SO" to ObjectKind.SEQUENCE,
      "SN" to ObjectKind.SYNONYM
    )
    private val leftAssociativeOperators = setOf<SqlTokenType>(
      SqlCommonKeywords.SQL_AND, SqlCommonKeywords.SQL_OR, SqlCommonTokens.SQL_OP_BITWISE_AND, SqlCommonTokens.SQL_OP_BITWISE_OR,
      SqlCommonTokens.SQL_OP_BITWISE_XOR, SqlCommonTokens.SQL_OP_PLUS, SqlCommonKeywords.SQL_MINUS, SqlCommonTokens.SQL_OP_MUL,
      SqlCommonTokens.SQL_OP_DIV, SqlCommonTokens.SQL_OP_CONCAT
    )
    private val systemSchemaNames: Set<String> = TreeSet<String>(String.CASE_INSENSITIVE_ORDER).apply {
      add("sys")
      add("information_schema")
    }
  }
}
