/*
 * Finds the JOIN around a PSI element, resolves its two table operands, and pulls out the columns
 * that the join matches on, from ON equalities, USING lists or NATURAL common columns. ON
 * conditions are split into their AND-ed leaf expressions, and any leaf that is not the expected
 * column equality makes the whole lookup return null. Results come back either as Couples of
 * (table, columns) or as JoinConditionInfo and ImplicitJoinInfo objects built on the join's table
 * references. canBeNaturalJoin checks whether a condition's columns are exactly the tables' common
 * columns, and convertToNaturalJoin then rewrites the join, under a write action.
 */
package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.Casing
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.startOffset
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlBooleanLiteralExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlJoinConditionClause
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlResolveResult
import com.intellij.sql.psi.SqlUsingClause
import com.intellij.sql.psi.impl.sqlDialect
import com.intellij.util.SmartList
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal

/**
 * Returns the receiver unchanged, typed as nullable.
 */
fun <T> T.asNullable(): T? = this

/**
 * Together with component2, lets a Couple be destructured, as in the table-reference pairs below.
 */
operator fun <T> Couple<T>.component1(): T = first

operator fun <T> Couple<T>.component2(): T = second

/**
 * Applies fn to both elements and returns the results as a new Couple.
 */
private inline fun <T, U> Couple<T>.map(fn: (T) -> U) = Couple.of(fn(first), fn(second))

/**
 * Null as soon as either element maps to null; fn is not called on the second element when the
 * first already fails.
 */
private inline fun <T, U : Any> Couple<T>.mapNotNull(fn: (T) -> U?): Couple<U>? {
  val f = fn(first) ?: return null
  val s = fn(second) ?: return null
  return Couple.of(f, s)
}

/**
 * Combines the two couples element by element: first with first, second with second.
 */
private inline fun <T1, T2, U> Couple<T1>.map(o: Couple<T2>, fn: (T1, T2) -> U) =
  Couple.of(fn(first, o.first), fn(second, o.second))

/**
 * Short-circuits, so fn is not called on the second pair when the first pair fails.
 */
private inline fun <T1, T2> Couple<T1>.all(o: Couple<T2>, fn: (T1, T2) -> Boolean) = fn(first, o.first) && fn(second, o.second)

/**
 * Swaps the two elements.
 */
private fun <T> Couple<T>.reverse(): Couple<T> = Couple.of(second, first)


/**
 * Returns the two tables of the JOIN around [element] together with the columns matched by its ON or USING clause.
 */
fun getRelationInfo(element: PsiElement): Couple<Pair<DasTable, List<DasColumn>>>? {
  // The dbms decides what counts as an equality or an AND when the ON condition is split.
  val dbms = element.sqlDialect.dbms
  val join = PsiTreeUtil.getParentOfType(element, SqlJoinExpression::class.java) ?: return null
  // Takes the join's first child that is either an ON clause or a USING clause.
  val condition = PsiTreeUtil.getChildOfAnyType(
    join,
    SqlJoinConditionClause::class.java,
    SqlUsingClause::class.java
  ) ?: return null
  val columnEqualities: Couple<Pair<DasTable, List<DasColumn>>> = when (condition) {
    is SqlJoinConditionClause -> getColumnEqualities(condition.expression, dbms)
    is SqlUsingClause -> {
      val refs = condition.referenceList?.referenceList ?: return null
      // Keyed by the qualifier element that each column resolved through; each value holds that
      // column's table and the columns collected for it.
      val cols = HashMap<PsiElement, Pair<DasTable, MutableList<DasColumn>>>()
      for ((idx, ref) in refs.withIndex()) {
        val resolve = ref.multiResolve(false)
        // Only the first USING reference creates map entries, so later references can add columns
        // only to qualifiers seen there.
        if (cols.isEmpty()) {
          for (r in resolve) {
            val r = r as? SqlResolveResult ?: continue
            val q = r.qual() ?: continue
            val column = r.element as? DasColumn ?: continue
            val t = column.table ?: continue
            cols[q] = t to mutableListOf()
          }
        }
        for (r in resolve) {
          val r = r as? SqlResolveResult ?: continue
          val q = r.qual() ?: continue
          val c = r.element as? DasColumn ?: continue
          cols[q]?.second?.add(c)
        }
        // After reference idx, each surviving entry must hold at least idx + 1 columns. For
        // example, at idx 1 an entry still holding one column missed this reference and is
        // dropped.
        cols.values.removeIf { it.second.size <= idx }
        // The USING list fails as soon as fewer than two sides cover every reference so far.
        if (cols.size < 2) return null
      }
      if (cols.values.size >= 2) {
        // The first two entries in HashMap iteration order are used, so first and second are not
        // tied to the join's left and right operands.
        cols.values.iterator().let { Couple.of<Pair<DasTable, List<DasColumn>>>(it.next(), it.next()) }
      } else {
        null
      }
    }
    else -> null
  } ?: return null
  // Each side must end up with at least one column.
  if (columnEqualities.first.second.isEmpty() || columnEqualities.second.second.isEmpty()) return null
  return columnEqualities
}

/**
 * Returns information about tables and columns participating in the JOIN ON condition.
 */
fun getJoinOnInfo(element: PsiElement): JoinConditionInfo<SqlJoinConditionClause>? {
  val dialect = element.sqlDialect
  val dbms = dialect.dbms
  // The element may be nested anywhere inside the ON clause.
  val conditionClause = PsiTreeUtil.getParentOfType(element, SqlJoinConditionClause::class.java) ?: return null
  val condition = conditionClause.expression ?: return null
  val joinExpression = conditionClause.parent as? SqlJoinExpression ?: return null
  // Both operands must be table references, either plain or behind AS.
  val (leftTableRef, rightTableRef) = joinExpression.getTableRefs() ?: return null
  val leftTable = leftTableRef.resolve() as? DasTable ?: return null
  val rightTable = rightTableRef.resolve() as? DasTable ?: return null
  // Falls back to the condition itself when deparenthesize yields null.
  val expression = condition.deparenthesize() ?: condition
  // ON TRUE gives an empty list; otherwise every AND-ed leaf must be a same-name column equality
  // between the two tables.
  val columnRefs = getColumnReferences(expression, leftTable, rightTable, dbms) ?: return null
  return JoinConditionInfo(conditionClause, leftTableRef, rightTableRef, columnRefs)
}

/**
 * Returns information about tables and columns participating in the JOIN USING clause.
 *
 * ```
 * SELECT *
 *   FROM table_1       table_1
 *  INNER JOIN table_2   |_____ leftTableRef
 *  USING (column_1       |   ____________ columnRefs[0]
 *        ,column_2       |  |  __________ columnRefs[1]
 *        ,column_3)      |  | |  ________ columnRefs[2]
 *                        |  | | |  ______ rightTableRef
 * ```
 */
fun getJoinUsingInfo(element: PsiElement): JoinConditionInfo<SqlUsingClause>? {
  // Unlike the ON variant, tables are not resolved here; only a non-empty USING list is required.
  val usingClause = PsiTreeUtil.getParentOfType(element, SqlUsingClause::class.java) ?: return null
  val joinExpression = usingClause.parent as? SqlJoinExpression ?: return null
  val (leftTableRef, rightTableRef) = joinExpression.getTableRefs() ?: return null
  val columnRefs = usingClause.referenceList?.referenceList ?: return null
  if (columnRefs.isEmpty()) return null
  return JoinConditionInfo(usingClause, leftTableRef, rightTableRef, columnRefs)
}


/**
 * Returns information about tables that participate in the NATURAL JOIN condition.
 */
fun getNaturalJoinInfoByKeyword(element: PsiElement, dual: Boolean = false): ImplicitJoinInfo? {
  // The element must be the NATURAL keyword token itself, and its direct parent must be the join.
  if (PsiUtilCore.getElementType(element) != SqlCommonKeywords.SQL_NATURAL) return null
  val joinExpression = element.parent as? SqlJoinExpression ?: return null
  return doGetNaturalJoinInfo(joinExpression, dual)
}

/**
 * Returns information about tables that participate in the NATURAL JOIN condition.
 */
fun getNaturalJoinInfo(joinExpression: SqlJoinExpression, dual: Boolean = false): ImplicitJoinInfo? {
  if (!joinExpression.isNatural) return null
  return doGetNaturalJoinInfo(joinExpression, dual)
}

private fun doGetNaturalJoinInfo(joinExpression: SqlJoinExpression, dual: Boolean): ImplicitJoinInfo? {
  val (leftTableRef, rightTableRef) = joinExpression.getTableRefs() ?: return null
  val leftTable = leftTableRef.resolve() as? DasTable ?: return null
  val rightTable = rightTableRef.resolve() as? DasTable ?: return null
  // With dual set, the right table's matching columns are added after the left ones.
  val commonColumns = getCommonColumns(leftTable, rightTable, joinExpression.sqlDialect, dual)
  return ImplicitJoinInfo(leftTableRef, rightTableRef, commonColumns)
}

/**
 * A null for either operand, such as a subquery, makes the whole pair null.
 */
private fun SqlJoinExpression.getTableRefs(): Couple<SqlReferenceExpression>? =
  Couple.of(lOperand, rOperand)
    .mapNotNull {
      when (it) {
        is SqlReferenceExpression -> it
        is SqlAsExpression -> it.expression as? SqlReferenceExpression
        else -> null
      }
    }

/**
 * Needs an equality of two column references with the same exact name, one column from each table,
 * and returns the reference whose column belongs to lTable. With lTable a, both a.id = b.id and
 * b.id = a.id return the a.id reference.
 */
private fun getColumnReferenceFromEquality(condition: SqlBinaryExpression, lTable: DasTable, rTable: DasTable, dbms: Dbms): SqlReferenceExpression? {
  if (!condition.isEquality(dbms)) return null
  val lRef = condition.lOperand as? SqlReferenceExpression ?: return null
  val rRef = condition.rOperand as? SqlReferenceExpression ?: return null
  val lColumn = lRef.resolve() as? DasColumn ?: return null
  val rColumn = rRef.resolve() as? DasColumn ?: return null
  if (lColumn.name != rColumn.name) return null
  return when {
    lColumn.table == lTable && rColumn.table == rTable -> lRef
    rColumn.table == lTable && lColumn.table == rTable -> rRef
    else -> null
  }
}

/**
 * Any AND-ed leaf that fails the equality check makes the whole result null.
 */
private fun getColumnReferences(condition: SqlExpression, lTable: DasTable, rTable: DasTable, dbms: Dbms): List<SqlReferenceExpression>? {
  if (condition is SqlBooleanLiteralExpression && condition.isTrue) return emptyList()
  if (condition !is SqlBinaryExpression) return null
  val references = SmartList<SqlReferenceExpression>()
  for (expr in condition.expandAndChain(dbms)) {
    if (expr !is SqlBinaryExpression) return null
    val ref = getColumnReferenceFromEquality(expr, lTable, rTable, dbms) ?: return null
    references.add(ref)
  }
  return references
}

/**
 * The first conjunct fixes which qualifier and table are first and which are second. Later
 * conjuncts are swapped to match, so a.x = b.y AND b.z = a.w yields a with [x, w] and b with [y,
 * z].
 */
internal fun getColumnEqualities(condition: SqlExpression?, dbms: Dbms): Couple<Pair<DasTable, List<DasColumn>>>? {
  if (condition !is SqlBinaryExpression) return null
  val columns = Couple.of(SmartList<DasColumn>(), SmartList<DasColumn>())
  var tables: Couple<DasTable>? = null
  var qualifiers: Couple<PsiElement>? = null
  for (expr in condition.expandAndChain(dbms)) {
    // An OR, a comparison or any other non-equality leaf aborts.
    if (expr !is SqlBinaryExpression || !expr.isEquality(dbms)) return null
    val cols = Couple.of(expr.lOperand, expr.rOperand).mapNotNull { resolveColumn(it) } ?: return null
    if (qualifiers == null) {
      // If the first conjunct's columns lack qualifiers, qualifiers stays null and every conjunct
      // returns null at the reverseIfNeeded step.
      qualifiers = cols.mapNotNull { it.qual() }
      tables = cols.mapNotNull { (it.element as? DasColumn)?.table }
    }
    val eq = qualifiers?.let { reverseIfNeeded(it, cols) }?.mapNotNull { it.element as? DasColumn } ?: return null
    columns.first.add(eq.first)
    columns.second.add(eq.second)
  }
  val t = tables ?: return null
  return Couple.of(
    t.first to columns.first,
    t.second to columns.second
  )
}

/**
 * Prefers the immediate qualifier over the general qualifier.
 */
private fun ResolveResult.qual(): PsiElement? {
  val result = this as? SqlResolveResult ?: return null
  return result.immediateQualifier ?: result.qualifier
}

/**
 * Only the first resolve result is considered, and it must be a column.
 */
private fun resolveColumn(expr: SqlExpression?): SqlResolveResult? {
  val r = (expr as? SqlReferenceExpression)?.multiResolve(false)?.firstOrNull() as? SqlResolveResult ?: return null
  return if (r.element is DasColumn) r else null
}

/**
 * Returns the pair in qualifier order, swapped if needed, or null when neither order matches.
 */
private fun reverseIfNeeded(tables: Couple<PsiElement>, cols: Couple<SqlResolveResult>): Couple<SqlResolveResult>? {
  return when {
    cols.first.qual() == tables.first && cols.second.qual() == tables.second -> cols
    else -> cols.reverse().takeIf { it.first.qual() == tables.first && it.second.qual() == tables.second }
  }
}

/**
 * Flattens nested AND operands, looking through parentheses, into the leaf expressions.
 */
private fun SqlBinaryExpression.expandAndChain(dbms: Dbms): JBIterable<SqlExpression> {
  // AND expressions and parentheses are inner nodes, and everything else is a leaf, so (a AND b)
  // AND c yields a, b, c in order. When the root is not an AND, it is the only leaf.
  return JBTreeTraverser.from<SqlExpression> { e ->
    when {
      e is SqlBinaryExpression -> if (e.isAnd(dbms)) JBIterable.of(e.lOperand, e.rOperand) else JBIterable.empty()
      e is SqlParenthesizedExpression -> JBIterable.of(e.expression)
      else -> JBIterable.empty()
    }
  }.withRoot(this).traverse(TreeTraversal.LEAVES_DFS)
}

internal fun canBeNaturalJoin(columnRefs: List<SqlReferenceExpression>,
                              leftTableRef: SqlReferenceExpression,
                              rightTableRef: SqlReferenceExpression,
                              dialect: SqlLanguageDialectEx): Boolean {
  // Compares sets, so column order and duplicate references do not matter, and references that
  // don't resolve to columns are skipped. Only the left table's common columns are used.
  val leftTable = leftTableRef.resolve() as? DasTable ?: return false
  val rightTable = rightTableRef.resolve() as? DasTable ?: return false
  val commonColumns = getCommonColumns(leftTable, rightTable, dialect, false)
  val currentColumns = columnRefs.mapNotNullTo(HashSet<DasColumn>()) { it.resolve() as? DasColumn }
  return commonColumns == currentColumns
}

private fun getCommonColumns(leftTable: DasTable,
                             rightTable: DasTable,
                             dialect: SqlLanguageDialectEx,
                             dual: Boolean): Set<DasColumn> {
  // Column names are normalized with the dialect's casing so that names differing only by case can
  // match.
  val casing = dialect.getCasing(ObjectKind.COLUMN, null)
  val leftColumns = leftTable.getColumns(casing)
  val rightColumns = rightTable.getColumns(casing)
  val keys = leftColumns.keys.intersect(rightColumns.keys)
  // The LinkedHashSet keeps the order of the intersected keys and holds the left table's columns
  // first; with dual set, the right table's matching columns are appended.
  val result = keys.mapNotNullTo(LinkedHashSet()) { leftColumns[it] }
  if (dual) {
    keys.mapNotNullTo(result) { rightColumns[it] }
  }
  return result
}

private fun DasTable.getColumns(casing: Casing): Map<String, DasColumn> {
  // Each key is the column name under the casing rule chosen by whether the column is quoted. When
  // two columns normalize to the same key, the last one wins.
  return DasUtil.getColumns(this)
    .associateBy { casing.choose(!DbSqlUtilCore.isQuoted(it)).apply(it.name) }
}

/**
 * Must be performed under write action.
 */
internal fun convertToNaturalJoin(project: Project, conditionClause: SqlClause) {
  // Nothing happens unless the clause sits directly under the join and the join has an operator
  // element.
  val joinExpression = conditionClause.parent as? SqlJoinExpression ?: return
  val joinOpSign = joinExpression.opSignElement ?: return
  val dialect = conditionClause.sqlDialect
  // The keyword follows the project's keyword case setting.
  val naturalText = getKeywordCaseAware("natural", project, dialect)
  // With the formatter off, the edit is not reformatted.
  CodeStyleManager.getInstance(project).performActionWithFormatterDisabled {
    conditionClause.delete()
    joinExpression.containingFile.modifyDocument {
      // Inserts the keyword and a space at the operator's start offset. The removed clause comes
      // after the operator, so that offset is still valid.
      it.insertString(joinOpSign.startOffset, "$naturalText ")
    }
  }
}
