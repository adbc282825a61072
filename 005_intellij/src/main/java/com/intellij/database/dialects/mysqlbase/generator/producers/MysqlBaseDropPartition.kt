/*
 * Builds the drop of one partition as an alteration of its table.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition

/**
 * Drops a partition (and its data) from its table.
 */
class MysqlBaseDropPartition(context: ScriptingContext, element: MysqlBasePartition) : DropProducerBase<MysqlBasePartition>(context, element) {
  override fun produceDrop() {
    // Passes element.table explicitly, where the key, column and foreign-key drops call
    // alterTable() with no argument.
    newCoding { alterTable(element.table) + "drop partition" + nameScr() }
  }
}
