package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.sqlite.model.SqliteIndex
import com.intellij.database.model.ElementAlteration

/**
 * Alters an index through the shared alter behaviour.
 */
class SqliteAlterIndex(context: ScriptingContext, elements: ElementAlteration<out SqliteIndex>) : AlterIndex<SqliteIndex>(context, elements)
