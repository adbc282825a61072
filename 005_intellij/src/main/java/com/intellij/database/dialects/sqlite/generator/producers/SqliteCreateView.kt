package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.sqlite.model.SqliteView

/**
 * Creates a view from its source.
 */
class SqliteCreateView(context: ScriptingContext, element: SqliteView) : CreateView<SqliteView>(context, element)
