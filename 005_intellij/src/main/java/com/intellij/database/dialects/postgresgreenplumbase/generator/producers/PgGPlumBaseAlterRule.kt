package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.model.ElementAlteration

/**
 * Alters a rule through the shared alter behaviour.
 */
class PgGPlumBaseAlterRule(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseRule>) : AlterProducerBase<PgGPlumBaseRule>(context, elements)
