/*
 * Builds a DROP statement for a routine, taking the keyword from routineKindWord. The short
 * argument list follows the qualified name in parentheses, because PostgreSQL identifies
 * overloaded routines by their argument types.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine

class PgBaseDropRoutine(
  context: ScriptingContext,
  element: PgBaseRoutine,
) : DropRoutine<PgBaseRoutine>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop" + element.routineKindWord + pgIfExists() + fqName() - "(" - { argumentsDefinitionShort(element) } - ")" + restrictCascade()
    }
  }
}
