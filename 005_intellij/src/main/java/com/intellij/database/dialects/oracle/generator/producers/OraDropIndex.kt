/*
 * Emits DROP INDEX for a table index, by its fully qualified name alone.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.oracle.model.OraIndex

/**
 * Drops an index.
 */
class OraDropIndex(context: ScriptingContext, element: OraIndex) : DropIndex<OraIndex>(context, element) {
  override fun produceDrop() {
    // The table is not named; the statement is the same one used for cluster indexes.
    newCoding { +"drop index" + fqName() }
  }
}
