/*
 * Builds the drop of a stored routine and picks the function or procedure keyword for it.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.model.DasRoutine

/**
 * Drops a function or a procedure.
 */
class MysqlBaseDropRoutine(context: ScriptingContext, element: MysqlBaseRoutine) : DropRoutine<MysqlBaseRoutine>(context, element) {
  override fun produceDrop() {
    // routineKindStrict makes an unknown kind a function or a procedure by its return argument;
    // any kind other than FUNCTION gets `procedure`.
    newCoding { +"drop" + (if (routineKindStrict(element) == DasRoutine.Kind.FUNCTION) "function" else "procedure") + ifExists() + fqName() }
  }
}
