package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.sqlite.model.SqliteForeignKey

/**
 * Writes a foreign key inside its table's body.
 */
class SqliteCreateForeignKey(context: ScriptingContext, element: SqliteForeignKey) : CreateForeignKey<SqliteForeignKey>(context, element)
