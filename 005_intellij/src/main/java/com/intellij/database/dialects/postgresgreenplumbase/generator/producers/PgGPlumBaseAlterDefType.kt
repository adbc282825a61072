package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType
import com.intellij.database.model.ElementAlteration

/**
 * Alters a type through the shared alter behaviour.
 */
class PgGPlumBaseAlterDefType(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseDefType>) : AlterProducerBase<PgGPlumBaseDefType>(context, elements)
