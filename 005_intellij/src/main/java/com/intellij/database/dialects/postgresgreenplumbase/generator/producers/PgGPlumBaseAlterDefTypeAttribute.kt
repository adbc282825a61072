package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeAttribute
import com.intellij.database.model.ElementAlteration

/**
 * Alters a type attribute through the shared alter behaviour.
 */
class PgGPlumBaseAlterDefTypeAttribute(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseDefTypeAttribute>) : AlterProducerBase<PgGPlumBaseDefTypeAttribute>(context, elements)
