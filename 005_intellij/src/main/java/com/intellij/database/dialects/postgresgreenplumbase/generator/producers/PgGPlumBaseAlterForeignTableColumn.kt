package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTableColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign table column through the shared alter behaviour.
 */
class PgGPlumBaseAlterForeignTableColumn(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseForeignTableColumn>) : AlterProducerBase<PgGPlumBaseForeignTableColumn>(context, elements)
