/*
 * Bundles the inputs for writing a query's column list into a DdlBuilder: the columns, extra
 * expression columns, an optional table and alias, a version and a row-id flag. The nested Builder
 * takes the columns up front, so build cannot fail for lack of them, and fills in the rest through
 * chained setters that return the same builder.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class QueryColumnsTask(
  val columns: QueryColumns,
  val expressionColumns: List<ExpressionColumn>,
  override val table: DasObject?,
  override val alias: String?,
  val appendRowId: Boolean,
  override val version: Version?,
  val output: DdlBuilder
) : DmlTask<QueryColumnsGenerationResult>(), DmlTaskWithTable, DmlTaskWithVersion {

  companion object {
    class Builder(private val columns: QueryColumns) {
      private var table: DasObject? = null
      private var alias: String? = null
      private var appendRowId: Boolean = false
      private var version: Version? = null
      private var expressionColumns: MutableList<ExpressionColumn> = ArrayList()

      fun build(output: DdlBuilder): QueryColumnsTask {
        return QueryColumnsTask(columns, expressionColumns, table, alias, appendRowId, version, output)
      }

      fun table(v: DasObject?): Builder {
        table = v
        return this
      }

      fun alias(v: String?): Builder {
        alias = v
        return this
      }

      fun appendRowId(v: Boolean): Builder {
        appendRowId = v
        return this
      }

      fun version(v: Version?): Builder {
        version = v
        return this
      }

      /**
       * Appends rather than replaces, so repeated calls add up, duplicates included. build hands
       * over this same list, so later calls also reach tasks already built.
       */
      fun withExpressions(es: List<ExpressionColumn>): Builder {
        expressionColumns.addAll(es)
        return this
      }
    }
  }
}
