/*
 * Emits DROP TYPE BODY for an object type body by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraObjectTypeBody

/**
 * Drops a type body.
 */
class OraDropTypeBody(context: ScriptingContext, element: OraObjectTypeBody) : DropProducerBase<OraObjectTypeBody>(context, element) {
  override fun produceDrop() {
    // Adds neither FORCE nor any cascade piece, unlike the drop of the type itself.
    newCoding { +"drop type body" + fqName() }
  }
}
