package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLanguage
import com.intellij.database.model.ElementAlteration

/**
 * Alters a language through the shared alter behaviour.
 */
class PgGPlumBaseAlterLanguage(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseLanguage>) : AlterProducerBase<PgGPlumBaseLanguage>(context, elements)
