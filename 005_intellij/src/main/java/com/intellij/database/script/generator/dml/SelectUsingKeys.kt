/*
 * Carries the inputs for a SELECT built from a DataGridListModel: an optional table and alias, a
 * version, line-break and row-id flags, and the output DdlBuilder. Its no-argument Builder
 * collects these through chained setters. Only the model is checked, and only at build time, while
 * the table may stay null.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.DataGridListModel
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class SelectUsingKeys constructor(
  override val table: DasObject?,
  override val alias: String?,
  override val version: Version?,
  override val insertNewLines: Boolean,
  val appendRowId: Boolean,
  val model: DataGridListModel,
  val output: DdlBuilder
) : DmlTask<SelectGenerationResult>(), DmlTaskWithTable, DmlTaskWithVersion, DmlTaskWithFormatting {

  companion object {
    class Builder {
      private var table: DasObject? = null
      private var alias: String? = null
      private var version: Version? = null
      private var insertNewLines = false
      private var model: DataGridListModel? = null
      private var appendRowId: Boolean = false

      /**
       * requireNotNull throws IllegalArgumentException with this message when model was never
       * called.
       */
      fun build(output: DdlBuilder) = SelectUsingKeys(
        table, alias, version, insertNewLines, appendRowId,
        requireNotNull(model) { "model must not be null" },
        output
      )

      /**
       * Only takes a non-null table, but if this is never called the task gets a null table.
       */
      fun table(v: DasObject): Builder {
        table = v
        return this
      }

      fun alias(v: String?): Builder {
        alias = v
        return this
      }

      fun version(v: Version?): Builder {
        version = v
        return this
      }

      fun insertNewLines(v: Boolean): Builder {
        insertNewLines = v
        return this
      }

      fun model(v: DataGridListModel): Builder {
        model = v
        return this
      }

      fun appendRowId(v: Boolean): Builder {
        appendRowId = v
        return this
      }
    }
  }

}
