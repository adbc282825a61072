/*
 * Produces column definitions and column comments for Postgres foreign tables.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgres.model.PgForeignTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateForeignTableColumn

open class PgCreateForeignTableColumn(context: ScriptingContext, element: PgForeignTableColumn) :
  PgGPlumBaseCreateForeignTableColumn<PgForeignTableColumn>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("column", comment)
  /**
   * A column of a partition gets an empty general specification; a column with no foreign table,
   * or of a non-partition table, falls back to the inherited specification.
   */
  override fun generalColumnSpecification() = element.foreignTable?.let {
    if (it.isPartition) "" else super.generalColumnSpecification()
  } ?: super.generalColumnSpecification()
}
