/*
 * Generates CREATE FOREIGN TABLE for Postgres by reusing the shared table-creation flow and
 * overriding its hooks. The header adds a partition-of clause after the standard header. The
 * footer emits the partition expression, then the server reference followed by its options. Model
 * lookups go through PgModelHelper.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgForeignTable
import com.intellij.database.dialects.postgres.model.PgModelHelper
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.optionsToString
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn

class PgCreateForeignTable(context: ScriptingContext, element: PgForeignTable) :
  PgGPlumBaseCreateTable<PgForeignTable>(context, element), PgBaseOwnerAwareProducer {
  override val helper: PgGPlumBaseModelHelper get() = PgModelHelper

  /**
   * Children are produced whenever the table is not a partition, or whenever the inherited rule
   * already allows them.
   */
  override fun shouldProduceChildren() = super.shouldProduceChildren() || !element.isPartition
  override fun elementKindNameForCreate(element: PgForeignTable) = "foreign table"

  /**
   * Delegates to the two-argument acceptColumn overload, passing this producer's foreign table as
   * the owner.
   */
  override fun acceptColumn(column: PgGPlumBaseTableColumn): Boolean {
    return acceptColumn(element, column)
  }

  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +header()
    producePartitionOf(element)
  }

  override fun produceFooter() {
    sqlClause {
      producePartitionExpr(element)
      +"server" + name(element.serverRefInfo) - optionsToString(element.options, true)
    }
  }
}
