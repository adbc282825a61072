package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.sqlite.model.SqliteModule
import com.intellij.database.model.ElementAlteration

/**
 * A module is built into the library that loads it: only the shared alter behaviour applies.
 */
class SqliteAlterModule(context: ScriptingContext, elements: ElementAlteration<out SqliteModule>) : AlterProducerBase<SqliteModule>(context, elements)
