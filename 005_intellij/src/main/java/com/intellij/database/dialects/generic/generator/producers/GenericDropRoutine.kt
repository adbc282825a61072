/*
 * Writes the generic drop statement for a routine, picking the SQL keyword from the routine's kind
 * and naming the routine by its qualified name.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.model.DasRoutine

class GenericDropRoutine(context: ScriptingContext, element: GenericRoutine) : DropRoutine<GenericRoutine>(context, element) {
  override fun produceDrop() {
    newCoding {
      // FUNCTION maps to "function" and PROCEDURE maps to "procedure". Any other kind falls back
      // to "routine", so a function named f in schema s yields "drop function" followed by the
      // qualified name.
      val tp = when (element.routineKind) {
        DasRoutine.Kind.FUNCTION -> "function"
        DasRoutine.Kind.PROCEDURE -> "procedure"
        else -> "routine"
      }
      +"drop" + tp + fqName()
    }
  }
}
