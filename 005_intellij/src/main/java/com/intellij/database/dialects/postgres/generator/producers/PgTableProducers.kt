package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.postgres.model.PgAccessMethod
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.ancestors
import com.intellij.database.model.properties.BasicReferenceInfo

/** A partition takes its columns from the table it is a partition of; another table lists those it does not inherit. */
fun acceptColumn(table: PgTable, column: PgGPlumBaseTableColumn): Boolean = !table.isPartition && !column.isInherited

/** A partition's "partition of" clause, naming the table it is a partition of. */
fun ElementProducer<*>.producePartitionOf(table: PgTable) {
  if (!table.isPartition) return
  val parent = table.ancestors.singleOrNull()
  sqlClause { +"partition of" + name(parent) }
}

/** A partition's bound ("for values ..." or "default"), as the model keeps it. */
fun ElementProducer<*>.producePartitionExpr(table: PgTable) {
  if (!table.isPartition) return
  val bound = table.partitionExpression
  sqlClause { if (bound != null) appendSimple(bound) else appendSimple("???", error = "no partition bound") }
}

/** The table's access method, or null when it is PostgreSQL's default one (heap). */
fun getNonDefaultAccessMethodRefInfo(table: PgLocalTable): BasicReferenceInfo<out PgAccessMethod>? =
  table.accessMethodRefInfo?.takeIf { it.name != "heap" }
