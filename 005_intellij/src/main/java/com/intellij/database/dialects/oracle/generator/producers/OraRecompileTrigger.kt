/*
 * Recompiles a trigger with ALTER TRIGGER ... COMPILE by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraTrigger

/**
 * Recompiles a trigger with ALTER ... COMPILE.
 */
class OraRecompileTrigger(context: ScriptingContext, element: OraTrigger) : RecompileProducer<OraTrigger>(context, element) {
  override fun produceRecompile() {
    // Only COMPILE follows the name; the trigger's source is not written out, unlike in the
    // trigger create.
    newCoding { +"alter trigger" + fqName() + "compile" }
  }
}
