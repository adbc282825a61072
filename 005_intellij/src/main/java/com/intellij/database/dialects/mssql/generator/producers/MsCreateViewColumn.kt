package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.mssql.model.MsViewColumn

/**
 * Creates a view column (only with its view).
 */
class MsCreateViewColumn(context: ScriptingContext, element: MsViewColumn) : CreateViewColumn<MsViewColumn>(context, element)
