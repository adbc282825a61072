package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.model.ElementAlteration

/**
 * Alters a table; a column change SQLite can't make in place comes here from the column's producer.
 */
class SqliteAlterTable(context: ScriptingContext, elements: ElementAlteration<out SqliteTable>) : AlterTable<SqliteTable>(context, elements)
