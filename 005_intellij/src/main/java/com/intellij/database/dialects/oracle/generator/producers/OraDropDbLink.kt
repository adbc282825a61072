/*
 * Emits DROP DATABASE LINK for a link by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraDbLink

/**
 * Drops a database link.
 */
class OraDropDbLink(context: ScriptingContext, element: OraDbLink) : DropProducerBase<OraDbLink>(context, element) {
  override fun produceDrop() {
    // Only the drop is built here; creating and altering links go through produceCode in this
    // package.
    newCoding { +"drop database link" + fqName() }
  }
}
