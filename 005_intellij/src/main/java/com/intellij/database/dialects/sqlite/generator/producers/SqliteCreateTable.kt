package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.sqlite.model.SqliteTable

/**
 * Creates a table with its columns, keys, foreign keys and checks inside its body, as SQLite takes them.
 */
class SqliteCreateTable(context: ScriptingContext, element: SqliteTable) : CreateTable<SqliteTable>(context, element)
