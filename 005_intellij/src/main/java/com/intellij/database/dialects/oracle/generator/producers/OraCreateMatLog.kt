/*
 * Emits the statement that creates a materialized view log, which is named only by the table it is
 * on.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraMatLog
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Creates a materialized view log on its table.
 */
class OraCreateMatLog(context: ScriptingContext, element: OraMatLog) : CreateProducerBase<OraMatLog>(context, element) {
  override fun produceCreate() {
    // The table is the log's parent, found by casting to BasicMixinElement; with no parent, name()
    // gets null.
    newCoding { +"create materialized view log on" + name((element as BasicMixinElement).parent?.currentScopeName()) }
  }
}
