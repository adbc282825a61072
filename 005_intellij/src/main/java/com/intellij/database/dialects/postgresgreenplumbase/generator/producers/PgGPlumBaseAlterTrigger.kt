package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.model.ElementAlteration

/**
 * Alters a trigger through the shared alter behaviour.
 */
class PgGPlumBaseAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseTrigger>) : AlterTrigger<PgGPlumBaseTrigger>(context, elements)
