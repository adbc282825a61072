package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.sqlite.model.SqliteViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view column through the shared alter behaviour.
 */
class SqliteAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out SqliteViewColumn>) : AlterViewColumn<SqliteViewColumn>(context, elements)
