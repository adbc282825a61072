/*
 * Emits DROP SEQUENCE for a sequence by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSequence
import com.intellij.database.dialects.oracle.model.OraSequence

/**
 * Drops a sequence.
 */
class OraDropSequence(context: ScriptingContext, element: OraSequence) : DropSequence<OraSequence>(context, element) {
  override fun produceDrop() {
    // No options or cascade piece are added; the statement is just the keywords and the name.
    newCoding { +"drop sequence" + fqName() }
  }
}
