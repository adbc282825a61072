package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicRoutine

/**
 * A MySQL routine is a function or a procedure: one of unknown kind is a function when it returns a value.
 */
fun routineKindStrict(routine: BasicRoutine): DasRoutine.Kind = when (routine.routineKind) {
  DasRoutine.Kind.NONE -> if (routine.returnArgument != null) DasRoutine.Kind.FUNCTION else DasRoutine.Kind.PROCEDURE
  else -> routine.routineKind
}

/** A function's return type as the script writes it; a placeholder when the routine has no return argument. */
internal fun ElementProducer<*>.argDataType(arg: BasicArgument?): String = arg?.let { script(it.dasType) } ?: "???"
