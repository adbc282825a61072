package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension
import com.intellij.database.model.ElementAlteration

/**
 * Alters a extension through the shared alter behaviour.
 */
class PgGPlumBaseAlterExtension(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseExtension>) : AlterProducerBase<PgGPlumBaseExtension>(context, elements)
