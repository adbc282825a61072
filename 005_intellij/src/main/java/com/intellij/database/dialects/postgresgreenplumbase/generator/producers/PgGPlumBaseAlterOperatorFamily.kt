package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.model.ElementAlteration

/**
 * Alters a operator family through the shared alter behaviour.
 */
class PgGPlumBaseAlterOperatorFamily(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseOperatorFamily>) : AlterProducerBase<PgGPlumBaseOperatorFamily>(context, elements)
