/*
 * Drops a standalone routine, choosing DROP FUNCTION or DROP PROCEDURE from the routine's kind.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.oracle.model.OraRoutine
import com.intellij.database.model.DasRoutine

/**
 * Drops a function or a procedure.
 */
class OraDropRoutine(context: ScriptingContext, element: OraRoutine) : DropRoutine<OraRoutine>(context, element) {
  override fun produceDrop() {
    // Only DasRoutine.Kind.FUNCTION gives "function"; every other value of routineKind gives
    // "procedure".
    newCoding { +"drop" + (if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure") + fqName() }
  }
}
