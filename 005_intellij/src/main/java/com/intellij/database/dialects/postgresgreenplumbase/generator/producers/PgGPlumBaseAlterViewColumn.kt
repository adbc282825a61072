package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view column through the shared alter behaviour.
 */
class PgGPlumBaseAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseViewColumn>) : AlterViewColumn<PgGPlumBaseViewColumn>(context, elements)
