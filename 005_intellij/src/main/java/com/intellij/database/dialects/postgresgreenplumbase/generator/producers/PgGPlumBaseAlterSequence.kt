package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.model.ElementAlteration

/**
 * Alters a sequence through the shared alter behaviour.
 */
class PgGPlumBaseAlterSequence(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseSequence>) : AlterSequence<PgGPlumBaseSequence>(context, elements)
