package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTableColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a virtual table's column through the shared alter behaviour.
 */
class SqliteAlterVirtualTableColumn(context: ScriptingContext, elements: ElementAlteration<out SqliteVirtualTableColumn>) : AlterViewColumn<SqliteVirtualTableColumn>(context, elements)
