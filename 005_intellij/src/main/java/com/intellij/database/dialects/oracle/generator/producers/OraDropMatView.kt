/*
 * Emits DROP MATERIALIZED VIEW for a materialized view by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraMatView

/**
 * Drops a materialized view.
 */
class OraDropMatView(context: ScriptingContext, element: OraMatView) : DropProducerBase<OraMatView>(context, element) {
  override fun produceDrop() {
    // No cascade piece is added, unlike the plain view drop, which appends cascadeConstraints().
    newCoding { +"drop materialized view" + fqName() }
  }
}
