package com.intellij.database.script.generator.dml

import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

/**
 * Task that generates WHERE clauses based on generated collection of ColumnRef, PredicateValue and PredicateOperator entities
 *
 * Use @link WhereClauseTask.Companion.Builder to construct an instance of the task for execution
 *
 * @param table - table substitution (all occurrences of [table.name] in WHERE clause statements will be replaced with the value of table variable)
 * @param alias - alias substitution for table name
 * @param version - database's current version
 * @param insertNewLines - whether the newlines required to be inserted between different predicate expressions in attribute-operator-value format
 * @param whereClause - generic whereClause used for query generation
 * @param output - supplied output builder which will be used by generator to produce the script
 */
class WhereClauseTask(
  override val table: DasObject?, override val alias: String?, override val version: Version?, override val insertNewLines: Boolean,
  val whereClause: WhereClause,
  val output: DdlBuilder
) : DmlTask<DdlBuilder>(), DmlTaskWithTable, DmlTaskWithVersion, DmlTaskWithFormatting {

  /**
   * Builder lives inside the companion so callers write
   * WhereClauseTask.Companion.Builder(whereClause).
   */
  companion object {
    /**
     * Only the where clause is required; every other setting has a default, so build() never fails
     * for lack of input.
     */
    class Builder(private val whereClause: WhereClause) {
      /**
       * Defaults to false, so predicates stay on one line unless insertNewLines(true) is called.
       */
      private var insertNewLines: Boolean = false
      /**
       * Null table, alias and version are passed through unchanged; the task interfaces declare
       * them nullable.
       */
      private var table: DasObject? = null
      private var alias: String? = null
      private var version: Version? = null

      /**
       * Reads the fields at call time, so setters called after build() do not change a task
       * already built.
       */
      fun build(output: DdlBuilder) =
        WhereClauseTask(table, alias, version, insertNewLines, whereClause, output)

      /**
       * Applies table name substitution for processing DDL template
       */
      fun table(v: DasObject?) = apply { table = v }

      /**
       * Use alias (actual short name of a table) instead of real table name in the generated script
       * NOTE: Some DDL templates do not support aliases and will use the table name regardless of whether alias is supplied or not
       */
      fun alias(v: String?) = apply { alias = v }

      /**
       * Defines version for the target database
       */
      fun version(v:Version?) = apply { version = v }

      /**
       * Defines whether the newlines required to be inserted between different predicate expressions in attribute-operator-value format
       */
      fun insertNewLines(v: Boolean) = apply { insertNewLines = v }
    }
  }
}
