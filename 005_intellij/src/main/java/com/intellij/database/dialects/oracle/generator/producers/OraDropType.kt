/*
 * Drops a user-defined type, taking the base BasicUserDefinedType rather than an Oracle model
 * type.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.model.basic.BasicUserDefinedType

/**
 * Drops a type (forced when cascading).
 */
class OraDropType(context: ScriptingContext, element: BasicUserDefinedType) : DropProducerBase<BasicUserDefinedType>(context, element) {
  override fun produceDrop() {
    // As in the tablespace drop, a non-null cascade() is swapped for the fixed word FORCE, and a
    // null one leaves null.
    newCoding { +"drop type" + fqName() + cascade()?.let { "force" } }
  }
}
