package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mssql.model.MsTableColumn

/**
 * Creates a table column as a column.
 */
class MsCreateTableColumn(context: ScriptingContext, element: MsTableColumn) : MsCreateLikeColumn<MsTableColumn>(context, element)
