package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.sqlite.model.SqliteTrigger

/**
 * Creates a trigger.
 */
class SqliteCreateTrigger(context: ScriptingContext, element: SqliteTrigger) : CreateTrigger<SqliteTrigger>(context, element)
