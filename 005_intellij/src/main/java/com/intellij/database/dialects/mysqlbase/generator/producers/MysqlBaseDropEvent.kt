/*
 * Builds one standalone statement that drops an event, using the shared drop producer's helpers.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent

/**
 * Drops a scheduled event.
 */
class MysqlBaseDropEvent(context: ScriptingContext, element: MysqlBaseEvent) : DropProducerBase<MysqlBaseEvent>(context, element) {
  override fun produceDrop() {
    // No alter table here: the event is dropped by its own name, written by fqName() after
    // ifExists().
    newCoding { +"drop event" + ifExists() + fqName() }
  }
}
