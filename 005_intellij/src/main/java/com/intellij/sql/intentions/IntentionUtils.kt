/*
 * Provides helpers for SQL intentions that edit the PSI tree. They remove a list item along with
 * its separator, insert a GROUP BY clause at a dialect-specific position, build a GROUP BY clause
 * from select expressions, and collect a run of same-shaped INSERT statements starting at the
 * caret or selection. They also run a document edit once postponed PSI operations are flushed.
 * INSERT collection flattens dummy blocks into the sibling stream and stops at the first sibling
 * that is neither an INSERT nor an acceptable delimiter. It then compares each statement with the
 * first one using a recursive structural check.
 */
package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.database.util.DbSqlUtilCore.getDelimiterAt
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.PsiTreeUtil.findChildOfType
import com.intellij.psi.util.PsiTreeUtil.getNextSiblingOfType
import com.intellij.psi.util.PsiTreeUtil.getParentOfType
import com.intellij.psi.util.PsiTreeUtil.getPrevSiblingOfType
import com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlResultSetExpression
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlImplUtil.siblings
import com.intellij.sql.psi.impl.SqlImplUtil.sqlChildren
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.SqlWindowClauseImpl
import com.intellij.sql.psi.impl.sqlDialect

/**
 * Deletes this element plus everything between it and the previous sibling of the same type. If
 * there is no previous item, it deletes from this element up to just before the next item, or only
 * this element when it stands alone. For example, in "a, b, c" dropping b removes ", b", and
 * dropping a removes "a, ".
 */
inline fun <reified T : PsiElement> T.dropListItem() {
  val prev = getPrevSiblingOfType(this, T::class.java)

  val (from, to) = if (prev != null) {
    prev.nextSibling to this
  } else {
    this to (getNextSiblingOfType(this, T::class.java)?.prevSibling ?: this)
  }

  parent.deleteChildRange(from, to)
}

/**
 * Returns null when the query has no table expression; otherwise returns the inserted copy cast to
 * SqlGroupByClause, or null if that cast fails.
 */
fun SqlQueryExpression.addGroupBy(groupByClause: SqlGroupByClause): SqlGroupByClause? {
  val tableExpression = tableExpression ?: return null
  val dbms = sqlDialect.dbms

  // Sets the anchor the new clause goes before: for ClickHouse a WITH TOTALS clause or else
  // HAVING, for Derby HAVING or else WINDOW, for SQLite WINDOW, and for other dialects HAVING;
  // Cassandra uses no anchor.
  val existingAnchor: PsiElement? = when {
    dbms.isCassandra -> null
    dbms.isClickHouse -> sqlChildren(tableExpression).firstOrNull {
      // Matches a clause whose first token is WITH and whose next token, after skipping whitespace
      // and comments, is TOTALS.
      it is SqlClause && it.firstChild.let { firstChild ->
        val secondChild = skipWhitespacesAndCommentsForward(firstChild)
        (PsiUtilCore.getElementType(firstChild) == SqlCommonKeywords.SQL_WITH &&
         PsiUtilCore.getElementType(secondChild) == SqlCommonKeywords.SQL_TOTALS)
      }
    } ?: tableExpression.havingClause
    dbms.isDerby -> tableExpression.havingClause ?: findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
    dbms.isSqlite -> findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
    else -> tableExpression.havingClause
  }

  return tableExpression.addBefore(groupByClause, existingAnchor) as? SqlGroupByClause
}

/**
 * Expressions are joined with ", " and parsed as one GROUP BY clause, and any expression without a
 * usable element becomes "?". For example, "x AS a" contributes "a" in PostgreSQL but "x" in
 * Oracle.
 */
fun createGroupByClause(expressions: List<SqlExpression>, dialect: SqlLanguageDialect, project: Project): SqlGroupByClause? =
  SqlPsiElementFactory.createGroupByClause(expressions.joinToString { getElementForGroupBy(it, dialect.dbms)?.text ?: "?" }, dialect, project)

private fun getElementForGroupBy(expression: SqlExpression, dbms: Dbms): PsiElement? {
  // Unaliased expressions are grouped by themselves; for aliased ones, the listed dialects use the
  // alias name and all others use the aliased expression.
  if (expression !is SqlAsExpression) return expression
  return if (dbms.isClickHouse || dbms.isPostgres || dbms.isH2 || dbms.isHive ||
             dbms.isMysql || dbms.isSqlite || dbms.isSnowflake) expression.nameElement
  else expression.expression
}

/**
 * Treats any two whitespace or comment nodes as equal, and any two result-set expressions as equal
 * whatever they contain. Otherwise the element types must match, leaves must also match by text,
 * and composites must have equally many children that are pairwise equivalent in order.
 */
private fun areEquivalent(e1: PsiElement, e2: PsiElement): Boolean {
  if (e1 === e2) return true
  if ((e1 is PsiWhiteSpace || e1 is PsiComment) && (e2 is PsiWhiteSpace || e2 is PsiComment)) return true
  if (e1 is SqlResultSetExpression && e2 is SqlResultSetExpression) return true

  if (PsiUtilCore.getElementType(e1) != PsiUtilCore.getElementType(e2)) return false
  if (e1 is LeafPsiElement) {
    return e2 is LeafPsiElement && e1.text == e2.text
  }

  val children1 = sqlChildren(e1).toList()
  val children2 = sqlChildren(e2).toList()
  if (children1.size != children2.size) return false

  return children1.indices.all { areEquivalent(children1[it], children2[it]) }
}

/**
 * Tells whether a sibling may sit between collected INSERT statements without ending the run.
 */
private fun isAcceptableDelimiter(e: PsiElement, statementDelimiter: String) =
  e is PsiWhiteSpace || e is PsiComment ||
  (e is LeafPsiElement && e.text == statementDelimiter) ||
  e.elementType == SqlTokens.ORAP_DELIMITER_TOKEN

fun getInsertStatements(editor: Editor, file: PsiFile, onlyValues: Boolean): Sequence<SqlInsertStatement> {
  val psiForBlocks = file

  val selectionModel = editor.selectionModel
  val start = selectionModel.selectionStart
  val end = selectionModel.selectionEnd

  // Nothing is collected unless the selection start lies inside an INSERT statement.
  val fromStatement = getParentOfType(psiForBlocks.findElementAt(start), SqlInsertStatement::class.java, false) ?: return emptySequence()
  val delimiter = getDelimiterAt(file, start)

  // contents of dummy blocks are flattened into the sibling stream
  val statements = sequence<PsiElement> {
    siblings(fromStatement).forEach {
      if (it.elementType == SqlElementTypes.SQL_DUMMY_BLOCK) yieldAll(sqlChildren(it)) else yield(it)
    }
  }
    .takeWhile { it is SqlInsertStatement || isAcceptableDelimiter(it, delimiter) }
    .filterIsInstance<SqlInsertStatement>()

  // A statement qualifies if it has the same shape as the first one and, when onlyValues is set,
  // also has a VALUES expression.
  val checkStatement: (SqlInsertStatement) -> Boolean = { s ->
    (!onlyValues || s.dmlInstruction?.valuesExpression != null) && areEquivalent(s, fromStatement)
  }

  return if (selectionModel.hasSelection()) {
    // With a selection, the first statement must start exactly at the selection start and have a
    // VALUES keyword. Every statement ending within the selection must qualify, or nothing is
    // returned.
    if (fromStatement.valuesKeyword == null || fromStatement.textRange.startOffset != start) emptySequence()
    else statements
      .takeWhile { it.textRange.endOffset <= end }
      .takeIf { seq -> seq.all(checkStatement) } ?: emptySequence()
  }
  else statements.takeWhile(checkStatement)
}

fun PsiFile.modifyDocument(action: (Document) -> Unit) {
  val manager = PsiDocumentManager.getInstance(project)
  val document = manager.getDocument(this)
  if (document != null) {
    // Pending PSI changes are applied and the document unblocked first, so the action can edit the
    // text directly; files without a document are skipped.
    manager.doPostponedOperationsAndUnblockDocument(document)
    action(document)
  }
}
