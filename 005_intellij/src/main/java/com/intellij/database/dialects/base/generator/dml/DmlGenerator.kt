package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.script.generator.dml.DmlTask

/**
 * Writes the statement of one DML task; a DML helper picks the generator for the task's kind.
 */
abstract class DmlGenerator<OUT, T : DmlTask<OUT>>(protected val task: T) {
  abstract fun generate(): OUT
}
