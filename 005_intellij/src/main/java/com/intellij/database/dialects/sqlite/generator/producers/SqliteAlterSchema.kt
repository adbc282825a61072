package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.sqlite.model.SqliteSchema
import com.intellij.database.model.ElementAlteration

/**
 * Alters a schema through the shared alter behaviour.
 */
class SqliteAlterSchema(context: ScriptingContext, elements: ElementAlteration<out SqliteSchema>) : AlterSchema<SqliteSchema>(context, elements)
