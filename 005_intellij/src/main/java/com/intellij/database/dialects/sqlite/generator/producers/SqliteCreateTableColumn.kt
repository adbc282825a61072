package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.sqlite.model.SqliteTableColumn

/**
 * Writes a column inside its table's body.
 */
class SqliteCreateTableColumn(context: ScriptingContext, element: SqliteTableColumn) : CreateLikeColumn<SqliteTableColumn>(context, element)
