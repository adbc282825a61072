/*
 * Emits DROP MATERIALIZED VIEW LOG ON for the log's table; the log itself has no name in the
 * statement.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraMatLog
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Drops the materialized view log of its table.
 */
class OraDropMatLog(context: ScriptingContext, element: OraMatLog) : DropProducerBase<OraMatLog>(context, element) {
  override fun produceDrop() {
    // The table comes from the log's parent via a cast to BasicMixinElement, exactly as in the
    // create statement.
    newCoding { +"drop materialized view log on" + name((element as BasicMixinElement).parent?.currentScopeName()) }
  }
}
