package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView
import com.intellij.database.model.ElementAlteration

/**
 * Alters a materialized view through the shared alter behaviour.
 */
class PgGPlumBaseAlterMatView(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseMatView>) : AlterProducerBase<PgGPlumBaseMatView>(context, elements)
