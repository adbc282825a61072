package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.sqlite.model.SqliteIndex

/**
 * Creates an index.
 */
class SqliteCreateIndex(context: ScriptingContext, element: SqliteIndex) : CreateIndex<SqliteIndex>(context, element)
