/*
 * Works out how rows on the two sides of a SQL join relate, by matching the join condition to a
 * foreign key between the joined tables. analyse first resolves the join kind, the tables to the
 * left and the right table. It then turns an ON condition (column equalities joined by AND) or a
 * USING column list into columns and looks for a model foreign key made of exactly those columns.
 * Three facts go to Analysis, which yields the left and right cardinality: whether the key's own
 * columns are all NOT NULL, whether they form a unique key, and whether the key belongs to the
 * right table. getTablesCardinalityInfo repackages that result with the nearest left table and the
 * right table, and any step that cannot resolve ends with null.
 */
package com.intellij.sql.inspections

import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasForeignKey
import com.intellij.database.model.DasTable
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.ModelRelationManager
import com.intellij.database.model.MultiRef
import com.intellij.database.util.DasUtil
import com.intellij.database.util.common.concat
import com.intellij.openapi.project.Project
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.cardinality.SqlJoinCardinalityInfo
import com.intellij.sql.cardinality.SqlJoinType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlJoinConditionClause
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlToken
import com.intellij.sql.psi.SqlUsingClause
import com.intellij.sql.psi.impl.SqlUniqueKeyDefinitionImpl
import com.intellij.sql.util.SqlTokenRegistry
import com.intellij.util.SmartList

/**
 * Looked up once, when this file's class is initialised; the !! makes that initialisation throw if
 * the registry has no "=" token.
 */
private val EQUALS_SIGN = SqlTokenRegistry.getType("=")!!

fun analyse(expression: SqlJoinExpression): SqlJoinCardinalityInfo? {
  // Only INNER, plain JOIN, FULL, LEFT and RIGHT map to a type; a comma join or any other leading
  // keyword ends the analysis here.
  val joinType = resolve(expression) ?: return null
  val lTables = leftTables(expression)
  if (lTables.isEmpty()) return null

  val rOperand = expression.rOperand ?: return null
  val rTable = resolveTable(rOperand) ?: return null
  // Only the first ON or USING child is used, so a join with neither gives no result.
  val condition = PsiTreeUtil.getChildOfAnyType(expression, SqlJoinConditionClause::class.java, SqlUsingClause::class.java) ?: return null

  val fKey = when (condition) {
                is SqlUsingClause -> resolve(condition, lTables, rTable)
                is SqlJoinConditionClause -> resolve(condition, lTables, rTable)
                else -> null
              } ?: return null

  // True when the right table owns the foreign key, meaning the right table holds the referencing
  // columns.
  val left2right = fKey.table == rTable
  val notNullFKey = isNotNull(fKey)
  val uniqueFKey = isUnique(fKey)

  return Analysis(condition, joinType, uniqueFKey, notNullFKey, left2right).analyse()
}

fun getTablesCardinalityInfo(expression: SqlJoinExpression): List<SqlJoinCardinalityInfo>? {
  val analysis = analyse(expression) ?: return null

  // for a chain of joins only the nearest table on the left is taken
  val lOperand = expression.lOperand.let { if (it is SqlJoinExpression) it.rOperand ?: return null else it }
  val leftTable = resolveTable(lOperand) ?: return null

  val rTable = expression.rOperand?.let { resolveTable(it) } ?: return null

  // The list always holds exactly one entry.
  return mutableListOf<SqlJoinCardinalityInfo>().apply {
    add(SqlJoinCardinalityInfo(analysis.condition, analysis.joinType, leftTable, rTable, analysis.leftCardinality, analysis.rightCardinality))
  }
}

/**
 * Walks down the left-nested chain, taking each right operand and finally the leftmost operand;
 * operands that are not tables, such as subqueries, are skipped. For the last join of `a JOIN b
 * JOIN c JOIN d` the walk collects c, b, a, and the reversed view gives [a, b, c].
 */
private fun leftTables(joinExpression: SqlJoinExpression): List<DasTable> {
  val result = SmartList<DasTable>()

  var e: SqlExpression? = joinExpression.lOperand
  while (e != null) {
    if (e is SqlJoinExpression) {
      e.rOperand?.let { resolveTable(it)?.let { t -> result.add(t) } }
      e = e.lOperand
    }
    else {
      resolveTable(e)?.let { result.add(it) }
      break
    }
  }

  return result.asReversed()
}

private fun resolve(clause: SqlJoinConditionClause, lTables: List<DasTable>, rTable: DasTable): DasForeignKey? {
  // The pairs are computed once and shared by every left table tried below.
  val columnPairs = clause.expression?.let(::resolveCondition)?.let(::removeDuplicates) ?: return null

  for (lTable in lTables) {
    // Tables are tried in source order and the first one with a matching key wins. The inner call
    // rewrites columnPairs in place, but it picks columns by their table, not their position, so
    // the next table still sees the same pairs.
    resolve(clause, lTable, rTable, columnPairs)?.let { return it }
  }

  return null
}

private fun resolve(clause: SqlJoinConditionClause,
                    lTable: DasTable,
                    rTable: DasTable,
                    columnPairs: MutableList<Pair<DasColumn, DasColumn>>): DasForeignKey? {

  // order each pair as (left table column, right table column)
  for (pair in columnPairs.withIndex()) {
    // Any pair that does not join this left table to rTable ends the search for this table; for
    // example, `a.id = c.a_id` fails while b is being checked.
    val left = getConsistentColumn(lTable, pair.value.first, pair.value.second) ?: return null
    val right = getConsistentColumn(rTable, pair.value.first, pair.value.second) ?: return null
    columnPairs[pair.index] = left to right
  }

  // The left-side columns are passed in both directions; consistOf accepts them as either the
  // key's own columns or its referenced columns, and takeIf then checks that each pair lines up
  // position by position within the key.
  return (getConsistentForeignKey(rTable, clause.project, lTable, columnPairs.map { it.first })
          ?: getConsistentForeignKey(lTable, clause.project, rTable, columnPairs.map { it.first }))
    ?.takeIf { isColumnRefsConsistent(it, columnPairs) }
}

private fun resolve(clause: SqlUsingClause, lTables: List<DasTable>, rTable: DasTable): DasForeignKey? {
  // A missing list, or any name that does not resolve to a column, gives null. The same resolved
  // columns are then matched against keys in both directions.
  val columns =
    clause.referenceList?.referenceList?.map { it.resolve() as? DasColumn ?: return null } ?: return null

  for (lTable in lTables) {
    (getConsistentForeignKey(lTable, clause.project, rTable, columns)
     ?: getConsistentForeignKey(rTable, clause.project, lTable, columns))?.let { return it }
  }

  return null
}

/**
 * Accepts only AND trees whose leaves are `column = column`. For example, `a.id = b.a_id AND b.x =
 * 1` gives null because the literal is not a reference, and OR or any other operator also gives
 * null.
 */
private fun resolveCondition(it: SqlExpression): List<Pair<DasColumn, DasColumn>>? {
  val bExpression = it as? SqlBinaryExpression ?: return null
  when (bExpression.opSign) {
    SqlCommonKeywords.SQL_AND -> {
      val leftEquals = resolveCondition(bExpression.lOperand) ?: return null
      val rightEquals = resolveCondition(bExpression.rOperand ?: return null) ?: return null
      return leftEquals.concat(rightEquals)
    }
    EQUALS_SIGN -> {
      val leftRef = bExpression.lOperand as? SqlReferenceExpression ?: return null
      val leftColumn = resolveColumn(leftRef) ?: return null
      val rightRef = bExpression.rOperand as? SqlReferenceExpression ?: return null
      val rightColumn = resolveColumn(rightRef) ?: return null

      return listOf(leftColumn to rightColumn)
    }
    else -> return null
  }
}

// drops pairs that repeat an earlier pair with the columns swapped
private fun removeDuplicates(pairs: List<Pair<DasColumn, DasColumn>>): MutableList<Pair<DasColumn, DasColumn>> {
  val repetitives = mutableListOf<Pair<DasColumn, DasColumn>>()
  val distinct: MutableList<Pair<DasColumn, DasColumn>> = pairs.distinct().toMutableList()

  // The first pair of each swapped couple stays, because a pair already marked is skipped. For
  // example, [(a.id, b.a_id), (b.a_id, a.id)] becomes [(a.id, b.a_id)].
  for (idx in distinct.indices) {
    val thisPair = distinct[idx]
    if (repetitives.contains(thisPair)) continue

    val duplicates = distinct.filter { it != thisPair && isDuplicate(it, thisPair) }

    repetitives.addAll(duplicates)
  }

  distinct.removeAll(repetitives)
  return distinct
}

private fun isDuplicate(thisPair: Pair<DasColumn, DasColumn>,
                        it: Pair<DasColumn, DasColumn>): Boolean {
  return (thisPair.first == it.first && thisPair.second == it.second) ||
         (thisPair.first == it.second && thisPair.second == it.first)
}

// every pair must take the same position among the key columns and among the referenced columns
private fun isColumnRefsConsistent(foreignKey: DasForeignKey, columnPairs: List<Pair<DasColumn, DasColumn>>): Boolean {
  // Both lists keep key order. For a key (x1, x2) referencing (y1, y2), the pairs (x1, y2) and
  // (x2, y1) are rejected, since x1 sits at index 0 but y2 sits at index 1.
  val columnsRef = getResolvedColumnsRef(foreignKey).withIndex()
  val refColumns = getResolvedRefColumns(foreignKey).withIndex()

  for (pair in columnPairs) {
    val loc1 = columnsRef.find { it.value == pair.first || it.value == pair.second }?.index
    val loc2 = refColumns.find { it.value == pair.first || it.value == pair.second }?.index
    // A pair found in neither list gives null on both sides and therefore passes.
    if (loc1 != loc2) return false
  }

  return true
}

private fun getConsistentColumn(table: DasTable, column1: DasColumn, column2: DasColumn): DasColumn? {
  // If both columns belong to the table, column1 is chosen.
  return when (table) {
    column1.table -> column1
    column2.table -> column2
    else -> null
  }
}

private fun resolve(joinExpression: SqlJoinExpression): SqlJoinType? {
  return when (joinExpression.sign()) {
    SqlCommonKeywords.SQL_INNER, SqlCommonKeywords.SQL_JOIN -> SqlJoinType.INNER
    SqlCommonKeywords.SQL_FULL -> SqlJoinType.FULL
    SqlCommonKeywords.SQL_LEFT -> SqlJoinType.LEFT
    SqlCommonKeywords.SQL_RIGHT -> SqlJoinType.RIGHT
    else -> null
  }
}

/**
 * Returns the first keyword or comma among the join node's direct children. For `a LEFT OUTER JOIN
 * b` this is LEFT, and OUTER and JOIN are never read.
 */
private fun SqlJoinExpression.sign(): IElementType? {
  var node = node.firstChildNode
  while (true) {
    val elementType = node?.elementType
    if (elementType == null) break

    if (elementType is SqlKeywordTokenType || elementType == SqlCommonTokens.SQL_COMMA)
      return (node?.psi as? SqlToken)?.elementType

    node = node!!.treeNext
  }

  return null
}

private fun resolveTable(expression: SqlExpression): DasTable? {
  // An aliased operand such as `t AS x` is unwrapped to t; anything else that is not a reference
  // gives null.
  return when (expression) {
    is SqlAsExpression -> expression.expression?.let { resolveTable(it) }
    is SqlReferenceExpression -> expression.resolve() as? DasTable
    else -> null
  }

}

private fun resolveColumn(expression: SqlExpression): DasColumn? {
  return (expression as? SqlReferenceExpression)?.resolve() as? DasColumn
}

private fun getResolvedColumnsRef(foreignKey: DasForeignKey): List<DasColumn> {
  // Resolves the key's own columns in key order, and isColumnRefsConsistent depends on that order.
  return foreignKey.columnsRef.resolveObjects().map { it as DasColumn }.toList()
}

private fun getResolvedRefColumns(foreignKey: DasForeignKey): List<DasColumn> {
  return foreignKey.refColumns.resolveObjects().map { it as DasColumn }.toList()
}

private fun consistOf(multiRef: MultiRef<out DasTypedObject>?, columns: List<DasColumn>): Boolean {
  // Needs the same count and every resolved object to be one of the columns, in any order. For
  // example, a key on (b, a) consists of [a, b], but a two-column key never matches a single join
  // column.
  if (multiRef == null || multiRef.size() != columns.size) return false
  return multiRef.resolveObjects().all { it is DasColumn && columns.contains(it) }
}

private fun getConsistentForeignKey(table: DasTable, project: Project, otherTable: DasTable,
                                    columns: List<DasColumn>): DasForeignKey? {
  // Returns the first key that matches by its own columns or by its referenced columns.
  for (fk in ModelRelationManager.getForeignKeys(project, otherTable, table)) {
    if (consistOf(fk.columnsRef, columns) || consistOf(fk.refColumns, columns)) {
      return fk
    }
  }

  return null
}

/**
 * True only when the key's own columns exactly form a primary key, a unique key definition or a
 * unique index on the key's table; a key that merely lies within a wider unique key does not
 * count.
 */
private fun isUnique(foreignKey: DasForeignKey): Boolean {
  for (tableKey in DasUtil.getTableKeys(foreignKey.table!!)) {
    if (consistOf(tableKey.columnsRef, getResolvedColumnsRef(foreignKey)) && (tableKey.isPrimary || tableKey is SqlUniqueKeyDefinitionImpl)) {
      return true
    }
  }

  for (index in DasUtil.getIndices(foreignKey.table!!)) {
    if (consistOf(index.columnsRef, getResolvedColumnsRef(foreignKey)) && index.isUnique) return true
  }

  return false
}

/**
 * True when every referencing column is NOT NULL; with no resolved columns, 0 == 0 also gives
 * true.
 */
private fun isNotNull(foreignKey: DasForeignKey) = getResolvedColumnsRef(foreignKey).filter { it.isNotNull }.size == getResolvedColumnsRef(foreignKey).size
