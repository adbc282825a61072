package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project

/**
 * Task that generates WrapInSelectResult: generated script for wrapping in 'SELECT * FROM' with substituted other tokens, if required,
 * along with the offset, indicating cursor position in generated script after generation is complete.
 *
 * Use @link WrapInSelectTask.Companion.Builder to construct an instance of the task for execution
 *
 * @param query - inner query part of the query
 * @param project - current IntelliJ platform project
 * @param table - attribute for name substitution
 * @param alias - alias for table
 * @param columns - collection of query columns
 * @param version - database's current version
 * @param insertNewLines - true if the format of an output file requires newlines between ORDER BY elements
 * @param whereClause - generic WHERE clause
 * @param orderBy - ORDER BY statement to complete query
 * @param builder - supplied output builder which will be used by generator to produce the script
 */
class WrapInSelectTask(
  val query: String,
  val project: Project,
  override val table: DasObject?,
  override val alias: String?,
  val columns: QueryColumns,
  override val version: Version?,
  override val insertNewLines: Boolean,
  val whereClause: WhereClause?,
  val orderBy: OrderBy?,
  val builder: DdlBuilder,
) : DmlTask<WrapInSelectResult>(), DmlTaskWithTable, DmlTaskWithVersion, DmlTaskWithFormatting {

  /**
   * Builder lives inside the companion so callers write WrapInSelectTask.Companion.Builder(query,
   * project).
   */
  companion object {
    class Builder(private val query: String, private val project: Project) {
      private var table: DasObject? = null
      private var alias: String? = null
      /**
       * Stays null until allColumns(), columns() or countAll() is called; each of those overwrites
       * the previous choice, so the last call wins.
       */
      private var columns: QueryColumns? = null
      private var version: Version? = null
      /**
       * Defaults to false, so ORDER BY elements stay on one line unless insertNewLines(true) is
       * called.
       */
      private var insertNewLines: Boolean = false
      /**
       * Null where clause and null ORDER BY are passed through unchanged, since the task fields
       * accept null.
       */
      private var whereClause: WhereClause? = null
      private var orderBy: OrderBy? = null

      /**
       * Throws IllegalStateException with "Columns are not specified" when no column setter was
       * called, since the task needs a non-null QueryColumns.
       */
      fun build(output: DdlBuilder) =
        columns?.let { columns ->
          WrapInSelectTask(query, project, table, alias, columns, version, insertNewLines, whereClause, orderBy, output)
        } ?: error("Columns are not specified")

      /**
       * Applies table name substitution for processing DDL template
       * (May be omitted)
       */
      fun table(v: DasObject) = apply { table = v }

      /**
       * Use alias (actual short name of a table) instead of real table name in the generated script
       * NOTE: Some DDL templates do not support aliases and will use the table name regardless of whether alias is supplied or not
       */
      fun alias(v: String) = apply { alias = v }

      /**
       * Defines that all columns of the table will be used and substituted by DDL generator
       * @note WARNING: if template does not support using this particular attribute, it will not be substituted in the template.
       */
      fun allColumns() = apply { columns = ColumnRefs(emptyList()) }

      /**
       * Columns specified explicitly by recipe writer.
       * NOTE: The order of columns in collection is important and will affect the final result of generation
       * @note WARNING: if template does not support using this particular collection, it will not be substituted in the template.
       */
      fun columns(v: List<ColumnRef>) = apply { columns = ColumnRefs(v) }

      /**
       * Count all attribute will be 'COUNT (*)' in the generated script
       * @note WARNING: if template does not support using this particular attribute, it will not be substituted in the template.
       */
      fun countAll() = apply { columns = CountAll }

      /**
       * Defines version for the target database
       */
      fun version(v:Version?) = apply { version = v }

      /**
       * True if the format of an output file requires newlines between ORDER BY elements
       */
      fun insertNewLines(v: Boolean) = apply { insertNewLines = v }

      /**
       * Generic WHERE clause for generating WHERE statement
       */
      fun whereClause(v: WhereClause?) = apply { whereClause = v }

      /**
       * ORDER BY clause for generating statement confirming OrderBy recipe
       */
      fun orderBy(v: OrderBy?) = apply { orderBy = v }
    }
  }
}
