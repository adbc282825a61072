package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.sqlite.model.SqliteViewColumn

/**
 * A view's column, which its view's query gives.
 */
class SqliteCreateViewColumn(context: ScriptingContext, element: SqliteViewColumn) : CreateViewColumn<SqliteViewColumn>(context, element)
