package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.sqlite.model.SqliteKey

/**
 * Writes a primary or unique key inside its table's body (the helper keeps keys there).
 */
class SqliteCreateKey(context: ScriptingContext, element: SqliteKey) : CreateKey<SqliteKey>(context, element)
