package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.sqlite.model.SqliteKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a key through the shared alter behaviour.
 */
class SqliteAlterKey(context: ScriptingContext, elements: ElementAlteration<out SqliteKey>) : AlterKey<SqliteKey>(context, elements)
