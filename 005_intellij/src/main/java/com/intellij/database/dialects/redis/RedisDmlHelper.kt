/*
 * Generates Redis DML and answers editing questions for the data grid. Table-kind and where-clause
 * tasks get dedicated generators. Wrap-in-select tasks and tasks bound to a table go to a delegate
 * chosen by RedisDelegateFactory, from the command or the table respectively. Offset support and
 * editability come from that factory's delegate for the given object or kind.
 * Insert-default-values, aliases and row ids are all reported as unsupported.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDelegateFactory
import com.intellij.database.dialects.redis.generator.dml.RedisTableKindGenerator
import com.intellij.database.dialects.redis.generator.dml.RedisWhereClauseGenerator
import com.intellij.database.dialects.redis.generator.dml.command
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlHelper
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.DmlTaskWithTable
import com.intellij.database.script.generator.dml.TableKindTask
import com.intellij.database.script.generator.dml.WhereClauseTask
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import java.io.Serializable

class RedisDmlHelper : DmlHelper {

  override val supportsInsertDefaultValues: Boolean get() = false

  override val needAliasInDeleteStatement: Boolean get() = false

  override val needAliasInUpdateStatement: Boolean get() = false

  override fun hasRowId(table: DasTable, version: Version?): Boolean = false

  override val hideRowId: Boolean get() = false

  /**
   * Any task the dispatch cannot map ends here with UnsupportedOperationException.
   */
  override fun <OUT> generate(task: DmlTask<out OUT>): OUT {
    val generator = getGenerator(task) ?: throw UnsupportedOperationException("Task is not supported $task")
    return generator.generate()
  }

  /**
   * The first matching branch wins, so a task that is both a WrapInSelectTask and a
   * DmlTaskWithTable is routed by its command, not its table.
   */
  private fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is TableKindTask -> RedisTableKindGenerator(task)
      is WhereClauseTask -> RedisWhereClauseGenerator(task)
      is WrapInSelectTask -> RedisDelegateFactory.getDmlHelperDelegate(task.command).getGenerator(task)
      is DmlTaskWithTable -> RedisDelegateFactory.getDmlHelperDelegate(task.table).getGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }

  override fun supportsOffset(table: DasObject?): Boolean {
    return RedisDelegateFactory.getDmlHelperDelegate(table).supportsOffset
  }

  /**
   * dataProperties does not affect the answer; only the table picks the delegate.
   */
  override fun isEditableTable(table: DasObject?, dataProperties: Map<String, out Serializable>): Boolean {
    return RedisDelegateFactory.getDmlHelperDelegate(table).isEditableTable
  }

  override fun isEditableTable(kind: ObjectKind?): Boolean {
    return RedisDelegateFactory.getDmlHelperDelegate(kind).isEditableTable
  }

  /**
   * Appends nothing, so insert statements get no placeholder text from here.
   */
  override fun appendPlaceholderForInsert(d: AutoValueDescriptor, table: DasObject, builder: DdlBuilder, forcePlaceholderForDefaults: Boolean) {}

  /**
   * Returns false with nothing appended to the builder.
   */
  override fun appendPlaceholderForUpdate(data: ColumnQueryData, table: DasObject, builder: DdlBuilder): Boolean = false

}
