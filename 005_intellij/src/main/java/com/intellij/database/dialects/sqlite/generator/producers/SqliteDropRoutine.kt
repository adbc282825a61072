package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.sqlite.model.SqliteRoutine

/**
 * Drops a routine through the shared drop behaviour.
 */
class SqliteDropRoutine(context: ScriptingContext, element: SqliteRoutine) : DropRoutine<SqliteRoutine>(context, element)
