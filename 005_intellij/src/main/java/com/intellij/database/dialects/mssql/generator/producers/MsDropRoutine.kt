/*
 * Builds the SQL Server drop statement for a routine, taking the keyword from the routine kind,
 * then appending the output of ifExists and fqName.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.mssql.model.MsRoutine
import com.intellij.database.model.DasRoutine

class MsDropRoutine(context: ScriptingContext, element: MsRoutine) : DropRoutine<MsRoutine>(context, element) {
  override fun produceDrop() {
    // This is an identity check, so any kind other than FUNCTION, including null, produces
    // "procedure".
    val rt = if (element.routineKind === DasRoutine.Kind.FUNCTION) "function" else "procedure"
    newCoding {
      +"drop" + rt + ifExists() + fqName()
    }
  }
}
