package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseViewColumn

/**
 * Creates a view column through the shared create behaviour (only with its view).
 */
class PgGPlumBaseCreateViewColumn(context: ScriptingContext, element: PgGPlumBaseViewColumn) : CreateViewColumn<PgGPlumBaseViewColumn>(context, element)
