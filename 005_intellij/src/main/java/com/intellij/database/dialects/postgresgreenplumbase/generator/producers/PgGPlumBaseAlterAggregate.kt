package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.model.ElementAlteration

/**
 * Alters a aggregate through the shared alter behaviour.
 */
class PgGPlumBaseAlterAggregate(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseAggregate>) : AlterProducerBase<PgGPlumBaseAggregate>(context, elements)
