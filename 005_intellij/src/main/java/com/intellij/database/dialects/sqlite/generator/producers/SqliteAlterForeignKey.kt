package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.sqlite.model.SqliteForeignKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign key through the shared alter behaviour.
 */
class SqliteAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out SqliteForeignKey>) : AlterForeignKey<SqliteForeignKey>(context, elements)
