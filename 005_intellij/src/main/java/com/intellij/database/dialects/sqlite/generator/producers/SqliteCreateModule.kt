package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.sqlite.model.SqliteModule

/**
 * A module is built into the library that loads it: no statement creates one.
 */
class SqliteCreateModule(context: ScriptingContext, element: SqliteModule) : CreateProducerBase<SqliteModule>(context, element)
