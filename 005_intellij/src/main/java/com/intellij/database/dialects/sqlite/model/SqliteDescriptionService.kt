/*
 * Builds SQLite-specific text descriptions of database model elements by dispatching on the
 * element's type and falling back to the base DescriptionService for anything else. Each describer
 * first adds the properties it covers to context.described. It then builds the text, mostly by
 * taking the generic table, column, check or key text from the base class and appending SQLite
 * clauses such as on conflict, collate or without rowid.
 */
package com.intellij.database.dialects.sqlite.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.openapi.util.text.StringUtil

public class SqliteDescriptionService : DescriptionService() {

  override fun content(e: BasicElement, context: Context): String {
    // The virtual-table branch is tested before the plain table branch, so an element matching
    // both types is described as a virtual table.
    return when (e) {
      is SqliteVirtualTable -> describeSqliteVirtualTable(e, context)
      is SqliteTable -> describeSqliteTable(e, context)
      is SqliteTableColumn -> describeSqliteColumn(e, context)
      is SqliteCheck -> describeSqliteCheck(e, context)
      is SqliteKey -> describeSqliteKey(e, context)
      is SqliteIndex -> describeSqliteIndex(e, context)
      else -> super.content(e, context)
    }
  }

  /**
   * Returns null for every column, so no identity text is produced for SQLite columns.
   */
  override fun describeIdentity(column: BasicLikeColumn, context: Context): String? {
    return null
  }

  private fun describeSqliteVirtualTable(table: SqliteVirtualTable, context: Context): String {
    context.described.add(SqliteVirtualTable.TEMPORARY)
    context.described.add(SqliteVirtualTable.MODULE_REF)
    context.described.add(SqliteVirtualTable.ARGUMENTS)
    // The module name is appended directly after this trailing space, giving text such as "virtual
    // table fts5(a,b)".
    var res = "virtual table "

    if (table.isTemporary) {
      // A temporary table gets the prefix, e.g. "temp virtual table ".
      res = "temp $res"
    }

    val moduleRef = table.moduleRef
    if (moduleRef != null) {
      res += getName(moduleRef, table.module)
    }

    // Arguments are joined with a bare comma and always wrapped in parentheses, so an empty list
    // yields "()".
    res += "(${StringUtil.join(table.arguments, ",")})"

    return res
  }

  private fun describeSqliteTable(table: SqliteTable, context: Context): String {
    context.described.add(SqliteTable.WITHOUT_ROW_ID)
    var res = describeTable(table, context)

    if (table.isWithoutRowId) {
      res += " without rowid"
    }

    return res
  }

  private fun describeSqliteColumn(col: SqliteTableColumn, context: Context): String {
    context.described.add(SqliteTableColumn.ON_NULL_CONFLICT)
    context.described.add(SqliteTableColumn.COLLATION_REF)
    var res: String = describeColumn(col, context)

    if (col.onNullConflict != null) {
      res += " on conflict ${col.onNullConflict}"
    }

    col.collationRefInfo?.let {
      res += " collate ${it.name}"
    }

    return res
  }

  private fun describeSqliteCheck(chk: SqliteCheck, context: Context): String {
    context.described.add(SqliteCheck.ON_CONFLICT)
    var res = describeCheck(chk, context)

    if (chk.onConflict != null) {
      res += " on conflict ${chk.onConflict}"
    }

    return res
  }

  private fun describeSqliteKey(key: SqliteKey, context: Context): String {
    context.described.add(SqliteKey.ON_CONFLICT)
    var res = describeKey(key, context)

    if (key.onConflict != null) {
      // Unlike the column and check variants, the conflict value is lowercased before it is
      // appended.
      res += " on conflict ${StringUtil.toLowerCase(key.onConflict.toString())}"
    }

    return res
  }

  private fun describeSqliteIndex(index: SqliteIndex, context: Context): String {
    context.described.add(SqliteIndex.CONDITION)
    context.described.add(SqliteIndex.UNIQUE)
    context.described.add(SqliteIndex.COL_NAMES)
    context.described.add(SqliteIndex.REVERSE_COL_NAMES)
    context.described.add(SqliteIndex.COLUMN_COLLATION_REFS)

    val inner = describeSqliteIndexingItems(index)
    val condition = index.condition
    // Produces text such as "unique (a, b)" or "index (a)", followed by " when cond" if a
    // condition is set.
    var d = (if (index.isUnique) "unique" else "index") + " ($inner)"

    if (condition != null) {
      d += " when $condition"
    }

    return d
  }

  private fun describeSqliteIndexingItems(index: SqliteIndex): String {
    val names = index.colNames
    val ds = index.reverseColNames
    val col = index.columnCollationRefInfos

    // An index with no column names is shown as "???".
    return if (names.isNotEmpty()) {
      names.withIndex().joinToString(", ") {
        // Collations are matched to columns by position; getOrNull gives null when the collation
        // list is shorter than the name list.
        presentSqliteIndexColumn(index, it.value, ds, col.getOrNull(it.index)?.name, it.index)
      }
    }
    else {
      "???"
    }
  }

  private fun presentSqliteIndexColumn(index: SqliteIndex,
                                       column: String,
                                       descendants: Set<String>,
                                       collation: String?,
                                       i: Int): String {
    var res = presentIndexColumn(index, column, descendants, i)
    // isNotEmpty treats both null and "" as absent, so no collate clause is appended in those
    // cases.
    if (StringUtil.isNotEmpty(collation)) {
      res += " collate $collation"
    }

    return res
  }
}
