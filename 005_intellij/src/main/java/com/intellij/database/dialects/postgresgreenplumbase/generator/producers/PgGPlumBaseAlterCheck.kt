package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck
import com.intellij.database.model.ElementAlteration

/**
 * Alters a check through the shared alter behaviour.
 */
class PgGPlumBaseAlterCheck(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseCheck>) : AlterCheck<PgGPlumBaseCheck>(context, elements)
