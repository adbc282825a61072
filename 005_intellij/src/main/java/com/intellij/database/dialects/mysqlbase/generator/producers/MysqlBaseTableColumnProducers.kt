/*
 * Shared keys for column auto-increment handling, and a helper that picks which operation
 * table-related work should attach to.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.OperationType
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.meta.BasicMetaPropertyId

val autoIncFlag: BasicMetaPropertyId<SequenceIdentity> = MysqlBaseTableColumn.SEQUENCE_IDENTITY
val autoIncVal = OperationType("auto_inc_value")

//returns the operation itself unless it is produced for the given table, otherwise its parent
fun outsideTableOp(root: Operation, table: MysqlBaseTable?): Operation? {
  // A producer for the given table yields null here, so the parent is returned. A null table also
  // matches roots whose producer is not an ElementProducer.
  val op = if ((root.producer as? ElementProducer<*>)?.element != table) root else null
  return op ?: root.parent
}
