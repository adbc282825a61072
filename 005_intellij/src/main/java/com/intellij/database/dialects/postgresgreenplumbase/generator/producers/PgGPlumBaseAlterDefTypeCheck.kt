package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeCheck
import com.intellij.database.model.ElementAlteration

/**
 * Alters a domain constraint through the shared alter behaviour.
 */
class PgGPlumBaseAlterDefTypeCheck(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseDefTypeCheck>) : AlterProducerBase<PgGPlumBaseDefTypeCheck>(context, elements)
