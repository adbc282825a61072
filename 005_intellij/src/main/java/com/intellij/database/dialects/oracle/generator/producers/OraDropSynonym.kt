/*
 * Emits DROP SYNONYM for a synonym by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSynonym
import com.intellij.database.dialects.oracle.model.OraSynonym

/**
 * Drops a synonym.
 */
class OraDropSynonym(context: ScriptingContext, element: OraSynonym) : DropSynonym<OraSynonym>(context, element) {
  override fun produceDrop() {
    // The statement carries no PUBLIC keyword or FORCE option; only the name varies between
    // synonyms.
    newCoding { +"drop synonym" + fqName() }
  }
}
