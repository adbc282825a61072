package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign server through the shared alter behaviour.
 */
class PgGPlumBaseAlterForeignServer(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseForeignServer>) : AlterProducerBase<PgGPlumBaseForeignServer>(context, elements)
