package com.intellij.database.script.generator.dml

import com.intellij.database.DbmsExtension
import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.remote.jdbc.TypedKey
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import java.io.Serializable

interface DmlHelper {

  /**
   * Indicates whether the server supports standard INSERT INTO table () VALUES () syntax
   */
  val supportsInsertDefaultValues: Boolean

  /**
   * Indicates whether the server requires an alias in the DELETE statement
   */
  val needAliasInDeleteStatement: Boolean

  /**
   * Indicates whether the server requires an alias in the UPDATE statement
   */
  val needAliasInUpdateStatement: Boolean

  /**
   * Indicates whether the document columns should exclude ROWID-like columns
   */
  val hideRowId: Boolean

  fun hasRowId(table: DasTable, version: Version?): Boolean

  /**
   * Output type comes from the task, so a task built over a DdlBuilder yields that builder.
   */
  fun <OUT> generate(task: DmlTask<out OUT>): OUT

  fun supportsOffset(table: DasObject?): Boolean

  /**
   * Data properties are ignored by default; only the object's kind decides, and a null table
   * passes a null kind.
   */
  fun isEditableTable(table: DasObject?, dataProperties: Map<String, Serializable>) =
    isEditableTable(table?.kind)

  fun isEditableTable(kind: ObjectKind?): Boolean

  /**
   * With forcePlaceholderForDefaults set, a placeholder is written even for columns that would
   * take a default.
   */
  fun appendPlaceholderForInsert(d: AutoValueDescriptor, table: DasObject, builder: DdlBuilder, forcePlaceholderForDefaults: Boolean)

  /**
   * Appends correct placeholder or equivalent to [builder]. Probably it should be calculated in the same way as in [appendPlaceholderForInsert].
   * @return true if placeholder was generated, false if value must be inlined.
   */
  fun appendPlaceholderForUpdate(data: ColumnQueryData, table: DasObject, builder: DdlBuilder): Boolean

  companion object {
    /**
     * Per-DBMS implementations are looked up through this extension point.
     */
    val EP: DbmsExtension<DmlHelper> = DbmsExtension<DmlHelper>("com.intellij.database.dmlHelper")

    val COLUMNS_CHANGED_DURING_FETCH: TypedKey<Boolean> = TypedKey.create("COLUMNS_CHANGED_DURING_FETCH")

    val MULTIPLE_ROWS_WITH_THE_SAME_NUMBER: TypedKey<Boolean> = TypedKey.create("MULTIPLE_ROWS_WITH_THE_SAME_NUMBER")
  }
}
