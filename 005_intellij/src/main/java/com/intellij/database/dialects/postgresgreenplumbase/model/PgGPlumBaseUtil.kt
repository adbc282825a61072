/*
 * Extension helpers for the Postgres/Greenplum model. They keep table inheritance links as id
 * lists and resolve those ids to tables within the table's database. They also decide whether a
 * routine's cost or a sequence's cache size differs from its default, and find the schema that
 * owns a column's data type.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.types.getSchemaName
import com.intellij.database.util.DasUtil.NO_CASING_PROVIDER
import com.intellij.database.util.DasUtil.byName

/**
 * Appends only when absent, so successorIds stays free of duplicates; the list is reassigned
 * rather than mutated.
 */
fun PgGPlumBaseTable.addSuccessor(id: Long) {
  val ids = successorIds
  if (id !in ids) {
    successorIds = ids + id
  }
}

val PgGPlumBaseRoutine.isCostDefined: Boolean
  get() = cost.compareTo(0) != 0 && cost != defaultCost()

/**
 * A null language compares as not equal to "c", so routines without a language reference get 100.
 */
fun PgGPlumBaseRoutine.defaultCost(): Float =
    if (languageRefInfo?.name.equals("c", ignoreCase = true)) 1f else 100f

fun PgGPlumBaseRoutine.costAsString(): String = pgFloatToString(cost)

fun PgGPlumBaseSequence.hasDefaultCacheSize(): Boolean {
  val cacheSize = cacheSize
  // A cache size of 0 or 1 counts as default; negative sizes do not.
  return cacheSize >= 0 && cacheSize < 2
}

fun PgGPlumBaseTableColumn.getSchemaOfDataType(): PgGPlumBaseSchema? {
  val dasType = dasType
  // If the type names no schema, the column's own schema is used; otherwise the named schema is
  // looked up in the database, honoring the model's casing provider.
  return (if (dasType.getSchemaName() == null) schema else dasType.getSchemaName()
      ?.let { schemaName: String ->
        val nameCondition = byName(schemaName, BasicMixinElement.getCasingProvider(this) ?: NO_CASING_PROVIDER)
        database?.schemas?.find { nameCondition.value(it) }
      })
      as? PgGPlumBaseSchema
}

/**
 * Finite values are truncated toward zero, e.g. 2.7 gives "2"; either infinity gives "infinity".
 */
fun pgFloatToString(f: Float): String = if (f.isInfinite()) "infinity" else f.toLong().toString()

val PgGPlumBaseTrigger.callRoutineName: String?
  get() = callRoutine?.name

/** The tables this one inherits from, found by their ids in its database (an id found there no more is skipped). */
val PgGPlumBaseTable.ancestors: List<PgGPlumBaseTable>
  get() = tablesByIds(ancestorIds)

/** The tables that inherit from this one, found as [ancestors] are. */
val PgGPlumBaseTable.successors: List<PgGPlumBaseTable>
  get() = tablesByIds(successorIds)

private fun PgGPlumBaseTable.tablesByIds(ids: Collection<Long>): List<PgGPlumBaseTable> {
  val db = database ?: return emptyList()
  // An id that matches no element, or only non-table elements, is dropped, so the result may be
  // shorter than ids.
  return ids.mapNotNull { id -> db.findIdentifiedElements(id).firstOrNull { it is PgGPlumBaseTable } as PgGPlumBaseTable? }
}
