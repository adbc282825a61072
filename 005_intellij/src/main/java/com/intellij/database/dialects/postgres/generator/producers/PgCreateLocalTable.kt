/*
 * Produces the PostgreSQL CREATE TABLE script for a local table on top of the shared
 * Postgres/Greenplum table producer. register first registers the table, then prepares each
 * partition of a partitioned table. For a table that is itself a partition, it marks inherited
 * indexes and keys as provided. The header adds the PARTITION OF clause. The footer writes its
 * clauses in a fixed order: partition expression, PARTITION BY, USING, WITH OIDS, options, then
 * tablespace.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgIndex
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgModelHelper
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTable
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.produceCreateOptions
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.successors
import com.intellij.database.model.meta.BasicMetaId

class PgCreateLocalTable(context: ScriptingContext, element: PgLocalTable) :
    PgGPlumBaseCreateTable<PgLocalTable>(context, element), PgBaseOwnerAwareProducer {
  override val helper: PgGPlumBaseModelHelper get() = PgModelHelper

  /**
   * Children are produced whenever the base producer allows it. A non-partition table also always
   * gets them.
   */
  override fun shouldProduceChildren(): Boolean = super.shouldProduceChildren() || !element.isPartition

  override fun isConditional(id: BasicMetaId): Boolean = when (id) {
    // Partition expression and partition key count as conditional properties; every other id keeps
    // the base decision.
    PgLocalTable.PARTITION_EXPRESSION, PgLocalTable.PARTITION_KEY -> true
    else                                                          -> super.isConditional(id)
  }

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    if (element.isPartitioned) {
      // Successors are prepared against root rather than the table's own operation, so they are
      // not nested under it.
      element.successors.forEach { generator.prepareElement(it, root) }
    }
    if (element.isPartition) {
      // indices and keys inherited from a parent table come with the partition itself
      for (index in element.indices) {
        if (index.ancestorRefs.any()) {
          // prepareElement can return null, in which case the safe call skips setting isProvided.
          generator.prepareElement(index, operation, true)?.isProvided = true
        }
      }
      for (key in element.keys) {
        val underlying = key.underlyingIndex
        // A key counts as inherited only when its underlying index is a PgIndex with ancestor
        // refs. A null or non-PgIndex underlying index yields false.
        if ((underlying as? PgIndex)?.ancestorRefs?.any() == true) {
          generator.prepareElement(key, operation, true)?.isProvided = true
        }
      }
    }
    return operation
  }

  override fun acceptColumn(column: PgGPlumBaseTableColumn): Boolean = acceptColumn(element, column)

  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +header()
    producePartitionOf(element)
  }

  override fun produceFooter() {
    sqlClause {
      producePartitionExpr(element)

      if (element.isPartitioned) {
        val partitionKey = element.partitionKey
        +"partition by" + {
          // A missing partition key renders the placeholder "???" with an attached error instead
          // of aborting generation.
          if (partitionKey != null) appendSimple(partitionKey) else appendSimple("???", error = "no partition key")
        }
      }

      // USING is written only when a non-default access method ref is found.
      getNonDefaultAccessMethodRefInfo(element)?.let {
        +"using" + name(it)
      }

      if (element.isWithOids) {
        +"with oids"
      }
      produceCreateOptions(element.options)
      produceTablespace(element)
    }
  }
}
