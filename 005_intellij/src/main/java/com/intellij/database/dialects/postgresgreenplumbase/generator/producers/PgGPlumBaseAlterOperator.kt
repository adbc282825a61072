package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator
import com.intellij.database.model.ElementAlteration

/**
 * Alters a operator through the shared alter behaviour.
 */
class PgGPlumBaseAlterOperator(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseOperator>) : AlterProducerBase<PgGPlumBaseOperator>(context, elements)
