package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn

/**
 * Creates a view column through the shared create behaviour (only with its view).
 */
class MysqlBaseCreateViewColumn(context: ScriptingContext, element: MysqlBaseViewColumn) : CreateViewColumn<MysqlBaseViewColumn>(context, element)
