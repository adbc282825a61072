package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view column through the shared alter behaviour.
 */
class MysqlBaseAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseViewColumn>) : AlterViewColumn<MysqlBaseViewColumn>(context, elements)
