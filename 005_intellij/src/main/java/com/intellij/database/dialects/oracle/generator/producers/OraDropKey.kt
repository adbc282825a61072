/*
 * Drops a key as a constraint of its table, through ALTER TABLE ... DROP CONSTRAINT.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropKey
import com.intellij.database.dialects.oracle.model.OraKey

/**
 * Drops a key from its table.
 */
class OraDropKey(context: ScriptingContext, element: OraKey) : DropKey<OraKey>(context, element) {
  override fun produceDrop() {
    // Same shape as the constraint drop: the alterTable() prefix, nameScr() for the key, cascade()
    // last.
    newCoding { alterTable() + "drop constraint" + nameScr() + cascade() }
  }
}
