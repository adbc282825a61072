package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign data wrapper through the shared alter behaviour.
 */
class PgGPlumBaseAlterForeignDataWrapper(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseForeignDataWrapper>) : AlterProducerBase<PgGPlumBaseForeignDataWrapper>(context, elements)
