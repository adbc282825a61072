package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.sqlite.model.SqliteView
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view through the shared alter behaviour.
 */
class SqliteAlterView(context: ScriptingContext, elements: ElementAlteration<out SqliteView>) : AlterView<SqliteView>(context, elements)
