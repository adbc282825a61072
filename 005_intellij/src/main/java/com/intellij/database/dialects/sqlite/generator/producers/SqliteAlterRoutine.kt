package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.sqlite.model.SqliteRoutine
import com.intellij.database.model.ElementAlteration

/**
 * Alters a routine through the shared alter behaviour.
 */
class SqliteAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out SqliteRoutine>) : AlterRoutine<SqliteRoutine>(context, elements)
