package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a materialized view column through the shared alter behaviour.
 */
class PgGPlumBaseAlterMatViewColumn(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseMatViewColumn>) : AlterProducerBase<PgGPlumBaseMatViewColumn>(context, elements)
