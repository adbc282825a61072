/*
 * Gathers what is needed to generate a SELECT over one non-null table: columns, expression
 * columns, version, row-id flag, sampling size, limit and offset, WHERE and ORDER BY clauses, a
 * keys-only flag, line-break formatting and the output DdlBuilder. Its Builder fixes the table up
 * front and lets callers set the rest in any order through chained setters. The columns are
 * checked only at build time.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelExternalData
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class SelectTask(
  override val table: DasObject,
  override val alias: String?,
  val columns: QueryColumns,
  val expressionColumns: List<ExpressionColumn>,
  override val version: Version?,
  val appendRowId: Boolean,
  val tableSamplingSize: String?,
  val limit: Int,
  val offset: Int,
  override val insertNewLines: Boolean,
  val whereClause: WhereClause?,
  val orderBy: OrderBy?,
  val keysOnly: Boolean,
  val output: DdlBuilder
) : DmlTask<SelectGenerationResult>(), DmlTaskWithTable, DmlTaskWithVersion, DmlTaskWithFormatting {

  companion object {
    class Builder(private val table: DasObject) {
      private var alias: String? = null
      private var columns: QueryColumns? = null
      private var expressionColumns: MutableList<ExpressionColumn> = ArrayList()
      private var version: Version? = null
      private var appendRowId: Boolean = false
      private var tableSamplingSize: String? = null
      /**
       * Stays -1, and offset stays 0, unless the matching setters are called; build passes both on
       * unchanged.
       */
      private var limit: Int = -1
      private var offset: Int = 0
      private var insertNewLines = false
      private var whereClause: WhereClause? = null
      private var orderBy: OrderBy? = null
      private var keysOnly: Boolean = false

      /**
       * Throws IllegalStateException when neither columns nor allColumns was called; every other
       * field falls back to its default.
       */
      fun build(output: DdlBuilder): SelectTask {
        return SelectTask(
          table, alias,
          columns ?: throw IllegalStateException("Columns are not specified"),
          expressionColumns,
          version, appendRowId,
          tableSamplingSize,
          limit, offset,
          insertNewLines,
          whereClause, orderBy, keysOnly, output)
      }

      fun alias(v: String): Builder {
        alias = v
        return this
      }

      /**
       * Stores an empty ColumnRefs, which still counts as set, so build will not throw afterwards.
       */
      fun allColumns() = columns(emptyList())

      fun columns(v: List<ColumnRef>): Builder {
        columns = ColumnRefs(v)
        return this
      }

      fun version(v: Version?): Builder {
        version = v
        return this
      }

      fun tableSamplingSize(v: String?): Builder {
        tableSamplingSize = v
        return this
      }

      fun appendRowId(v: Boolean): Builder {
        appendRowId = v
        return this
      }

      fun limit(v: Int): Builder {
        limit = v
        return this
      }

      fun offset(v: Int): Builder {
        offset = v
        return this
      }

      fun insertNewLines(v: Boolean): Builder {
        insertNewLines = v
        return this
      }

      fun whereClause(v: WhereClause?): Builder {
        whereClause = v
        return this
      }

      fun orderBy(v: OrderBy?): Builder {
        orderBy = v
        return this
      }

      fun keysOnly(v: Boolean): Builder {
        keysOnly = v
        return this
      }

      /**
       * Adds to the list instead of replacing it, so this and withVirtualColumns stack up in call
       * order.
       */
      fun withExpressions(es: List<ExpressionColumn>): Builder {
        expressionColumns.addAll(es)
        return this
      }

      fun withVirtualColumns(ds: DasDataSource?): Builder {
        // Reads the table's extra columns for the given data source, turns each into an
        // ExpressionColumn from its expr and name, and appends them through withExpressions.
        val virtualColumns: List<ExpressionColumn> =
          ModelExternalData.getExtraColumns(ds, false, table)
            .map {
              ExpressionColumn(it.expr, it.name)
            }
            .toList()
        return withExpressions(virtualColumns)
      }
    }
  }
}
