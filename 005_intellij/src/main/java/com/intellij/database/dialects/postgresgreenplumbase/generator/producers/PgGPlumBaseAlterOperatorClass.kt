package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass
import com.intellij.database.model.ElementAlteration

/**
 * Alters a operator class through the shared alter behaviour.
 */
class PgGPlumBaseAlterOperatorClass(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseOperatorClass>) : AlterProducerBase<PgGPlumBaseOperatorClass>(context, elements)
