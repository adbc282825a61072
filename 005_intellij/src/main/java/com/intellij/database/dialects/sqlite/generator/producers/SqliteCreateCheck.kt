package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.sqlite.model.SqliteCheck

/**
 * Writes a check inside its table's body.
 */
class SqliteCreateCheck(context: ScriptingContext, element: SqliteCheck) : CreateCheck<SqliteCheck>(context, element)
