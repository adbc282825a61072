/*
 * Helpers for SQL intentions: they classify binary operators per DBMS, compare references by how
 * they resolve, strip parentheses and aliases, and build GROUP BY clauses. Building a GROUP BY
 * clause runs in three steps. First, each expression is mapped to the element its dialect accepts
 * in GROUP BY and the texts are joined. Then a throwaway query is parsed to obtain a real clause.
 * Finally, that clause is inserted into the target query before whichever clause the dialect
 * requires to follow GROUP BY.
 */
@file:JvmName("UtilsKt")

package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.database.util.DdlBuilder
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords.SQL_AND
import com.intellij.sql.psi.SqlCommonKeywords.SQL_OR
import com.intellij.sql.psi.SqlCommonKeywords.SQL_TOTALS
import com.intellij.sql.psi.SqlCommonKeywords.SQL_VALUES
import com.intellij.sql.psi.SqlCommonKeywords.SQL_WITH
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_EQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_EQEQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_AND
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_OR
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ2
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ3
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ4
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlImplUtil.resolveQualified
import com.intellij.sql.psi.impl.SqlImplUtil.sqlChildren
import com.intellij.sql.psi.impl.SqlImplUtil.sqlParents
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.SqlWindowClauseImpl

/**
 * Walks the direct children of the values expression, from the first child through its siblings,
 * and returns the text of the first VALUES keyword token, so the caller gets the keyword as
 * written. The result is null when there is no DML instruction, no values expression or no such
 * token.
 */
val SqlInsertStatement.valuesKeyword: String?
  get() = dmlInstruction?.valuesExpression?.let {
    sequence<PsiElement?> {
      var cur: PsiElement? = it.firstChild
      while (cur != null) {
        yield(cur)
        cur = cur.nextSibling
      }
    }.find {
      it.elementType == SQL_VALUES
    }?.text
  }

/**
 * Because && binds tighter than ||, SQL_OP_EQ counts as equality for every DBMS, while SQL_OP_EQEQ
 * counts only for ClickHouse, Hive and SQLite.
 */
fun SqlBinaryExpression.isEquality(dbms: Dbms): Boolean =
  opSign == SQL_OP_EQ || opSign == SQL_OP_EQEQ && (dbms.isClickHouse || dbms.isHive || dbms.isSqlite)

/**
 * NEQ, NEQ2 and NEQ3 count for any DBMS, but NEQ4 counts only for Oracle, since the && applies to
 * the last operand alone.
 */
fun SqlBinaryExpression.isAntiEquality(dbms: Dbms): Boolean = opSign == SQL_OP_NEQ ||
                                                              opSign == SQL_OP_NEQ2 ||
                                                              opSign == SQL_OP_NEQ3 ||
                                                              opSign == SQL_OP_NEQ4 && dbms.isOracle

/**
 * The OR keyword counts everywhere, and the logical-or operator token counts only for MySQL; isAnd
 * below follows the same rule.
 */
fun SqlBinaryExpression.isOr(dbms: Dbms): Boolean = opSign == SQL_OR || opSign == SQL_OP_LOGICAL_OR && dbms.isMysql

fun SqlBinaryExpression.isAnd(dbms: Dbms): Boolean = opSign == SQL_AND || opSign == SQL_OP_LOGICAL_AND && dbms.isMysql

/**
 * Only the left side may be the reference: `a = 1` yields (a, 1), while `1 = a` or a missing right
 * operand yields null.
 */
fun SqlBinaryExpression.splitWithReference(): Pair<SqlReferenceExpression, SqlExpression>? {
  val left: SqlReferenceExpression = lOperand as? SqlReferenceExpression ?: return null
  val right: SqlExpression = rOperand ?: return null
  return Pair(left, right)
}

/**
 * When neither side resolves, the two references are compared by text alone.
 */
fun checkEquivalence(left: SqlReferenceExpression, right: SqlReferenceExpression): Boolean {
  val leftResolve = resolveQualified(left)
  val rightResolve = resolveQualified(right)

  if (leftResolve.isEmpty() && rightResolve.isEmpty()) {
    return left.text == right.text
  }
  // If one side resolves and the other does not, or either resolves ambiguously, singleOrNull
  // gives null and the result is false.
  val leftScopedElement = leftResolve.singleOrNull() ?: return false
  val rightScopedElement = rightResolve.singleOrNull() ?: return false
  if (leftScopedElement == rightScopedElement) return true


  // When each resolved pair's second component is the reference itself, the two are equal only if
  // their texts match and their first components are equal.
  if (leftScopedElement.second == left && rightScopedElement.second == right) {
    return left.text == right.text && leftScopedElement.first == rightScopedElement.first
  }
  return false
}

// find the outermost of the enclosing parentheses
fun SqlExpression.topParenthesized(): SqlExpression? {
  // takeWhile stops at the first parent that is not a non-empty parenthesized expression; the
  // result is null when the direct parent is not one.
  val nearest = sqlParents(parent).takeWhile { it is SqlParenthesizedExpression && it.expression != null }.lastOrNull()
  return nearest as? SqlExpression
}

/**
 * Peels nested parentheses one level at a time: for ((a)), two passes give a. A parenthesized
 * expression with no inner expression stops the loop and is returned as is.
 */
fun SqlExpression.deparenthesize(): SqlExpression? {
  var cur = this
  while (true) {
    cur = (cur as? SqlParenthesizedExpression)?.expression ?: break
  }
  return cur
}

/**
 * Applies the keyword case from the project's SQL code style for this dialect to the given text.
 */
fun getKeywordCaseAware(text: String, project: Project, dialect: Language): String {
  val settings = SqlCodeStyles.getSqlSettings(project, dialect)
  val keywordCase = settings.keywordCase
  return keywordCase.apply(text)
}

fun SqlExpression.unwrapAlias(): SqlExpression = (this as? SqlAsExpression)?.expression ?: this

/**
 * Returns the parent, skipping one enclosing AS expression. It throws if that parent is null.
 */
fun SqlExpression.wrapAlias(): PsiElement {
  val parent = parent
  return (if (parent is SqlAsExpression) parent.parent else parent)!!
}

/**
 * Falls back to a direct GROUP BY child when there is no table expression or it holds no GROUP BY.
 */
val SqlQueryExpression.groupByClause: SqlGroupByClause?
  get() = tableExpression?.groupByClause ?: PsiTreeUtil.getChildOfType(this, SqlGroupByClause::class.java)

// these dialects take the alias name in GROUP BY, the others need the aliased expression
private fun getElementForGroupBy(
  expression: SqlExpression,
  dbms: Dbms
) = if (expression is SqlAsExpression) (if (dbms.isClickHouse || dbms.isPostgres || dbms.isH2
                                           || dbms.isHive || dbms.isMysql || dbms.isSqlite
                                           || dbms.isSnowflake
  ) expression.nameElement else expression.expression)
else expression

/**
 * The builder is configured for the project and dialect before the clause is written. The text is
 * then parsed inside a dummy SELECT to obtain a real clause, and `!!` throws if parsing fails.
 */
private fun createGroupByClause(expressions: String, dialect: SqlLanguageDialect, project: Project): SqlGroupByClause {
  val empty = DdlBuilder().configureBuilder(project, dialect).keyword("group by ").plain(expressions).statement

  val dummy = SqlPsiElementFactory.createQueryExpressionFromText("select id from foo $empty", dialect, project)!!
  return dummy.groupByClause!!
}

fun generateGroupByClause(
  expressions: List<SqlExpression>,
  query: SqlQueryExpression,
  dialect: SqlLanguageDialectEx,
  project: Project
): SqlGroupByClause? {
  // joinToString uses ", " as separator. For [x AS total, y], Postgres gives "total, y" and other
  // dialects give "x, y". A null element becomes "?".
  val joined = expressions.joinToString { expression ->
    getElementForGroupBy(expression, dialect.dbms)?.text ?: "?"
  }
  return generateGroupByClause(joined, query, dialect, project)
}

fun generateGroupByClause(expressions: String, query: SqlQueryExpression, dialect: SqlLanguageDialectEx, project: Project): SqlGroupByClause? {
  // Returns null when the query has no table expression to insert into.
  val tableExpression = query.tableExpression ?: return null
  val dbms = dialect.dbms
  val groupByClause = createGroupByClause(expressions, dialect, project)
  // the clause that must follow GROUP BY in this dialect
  val nextElement = if (dbms.isCassandra) null
  else if (dbms.isClickHouse) {
    // For ClickHouse, the anchor is the first clause that begins with WITH followed by TOTALS,
    // skipping whitespace and comments; otherwise it is HAVING.
    sqlChildren(tableExpression).find { element ->
      if (element !is SqlClause) false
      else {
        val nophExpr = element.firstChild
        val token = skipWhitespacesAndCommentsForward(nophExpr)
        (nophExpr.elementType == SQL_WITH && token.elementType == SQL_TOTALS)
      }
    } ?: tableExpression.havingClause
  }
  else if (dbms.isDerby) {
    // For Derby, the anchor is HAVING, or else the first window clause.
    tableExpression.havingClause ?: PsiTreeUtil.findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
  }
  else if (dbms.isSqlite) {
    // For SQLite, the anchor is the window clause only.
    PsiTreeUtil.findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
  }
  else tableExpression.havingClause
  // addBefore returns the element actually added to the tree, so the caller receives the inserted
  // clause, not the dummy one.
  return (tableExpression.addBefore(groupByClause, nextElement) as SqlGroupByClause)
}
