/*
 * Recompiles a standalone function or procedure, choosing ALTER FUNCTION or ALTER PROCEDURE from
 * the routine's kind.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.model.DasRoutine

/**
 * Recompiles a function or procedure with ALTER ... COMPILE.
 */
class OraRecompileSingleRoutine(context: ScriptingContext, element: OraSingleRoutine) : RecompileProducer<OraSingleRoutine>(context, element) {
  override fun produceRecompile() {
    // Only DasRoutine.Kind.FUNCTION gives "function"; every other kind value falls to "procedure",
    // the same rule as in the routine drop.
    newCoding { +"alter" + (if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure") + fqName() + "compile" }
  }
}
