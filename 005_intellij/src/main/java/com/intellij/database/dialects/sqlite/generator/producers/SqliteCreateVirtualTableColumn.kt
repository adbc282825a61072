package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTableColumn

/**
 * A virtual table's column, which its module gives.
 */
class SqliteCreateVirtualTableColumn(context: ScriptingContext, element: SqliteVirtualTableColumn) : CreateViewColumn<SqliteVirtualTableColumn>(context, element)
