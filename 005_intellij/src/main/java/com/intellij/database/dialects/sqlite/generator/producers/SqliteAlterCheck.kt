package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.sqlite.model.SqliteCheck
import com.intellij.database.model.ElementAlteration

/**
 * Alters a check through the shared alter behaviour.
 */
class SqliteAlterCheck(context: ScriptingContext, elements: ElementAlteration<out SqliteCheck>) : AlterCheck<SqliteCheck>(context, elements)
