package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation
import com.intellij.database.model.ElementAlteration

/**
 * Alters a collation through the shared alter behaviour.
 */
class PgGPlumBaseAlterCollation(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseCollation>) : AlterProducerBase<PgGPlumBaseCollation>(context, elements)
