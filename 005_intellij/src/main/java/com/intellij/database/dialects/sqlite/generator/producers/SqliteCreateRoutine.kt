package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.sqlite.model.SqliteRoutine

/**
 * Creates a routine from its source.
 */
class SqliteCreateRoutine(context: ScriptingContext, element: SqliteRoutine) : CreateRoutine<SqliteRoutine>(context, element)
