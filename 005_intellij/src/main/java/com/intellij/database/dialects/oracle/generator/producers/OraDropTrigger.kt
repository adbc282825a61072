/*
 * Emits DROP TRIGGER for a trigger by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.oracle.model.OraTrigger

/**
 * Drops a trigger.
 */
class OraDropTrigger(context: ScriptingContext, element: OraTrigger) : DropTrigger<OraTrigger>(context, element) {
  override fun produceDrop() {
    // The table the trigger is on is not named; fqName() alone stands for the trigger.
    newCoding { +"drop trigger" + fqName() }
  }
}
