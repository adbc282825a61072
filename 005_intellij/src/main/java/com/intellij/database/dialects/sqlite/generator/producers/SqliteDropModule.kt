package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.sqlite.model.SqliteModule

/**
 * A module is built into the library that loads it: no statement drops one.
 */
class SqliteDropModule(context: ScriptingContext, element: SqliteModule) : DropProducerBase<SqliteModule>(context, element)
