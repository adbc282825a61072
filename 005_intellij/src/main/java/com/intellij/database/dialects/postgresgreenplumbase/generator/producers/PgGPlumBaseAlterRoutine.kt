package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.model.ElementAlteration

/**
 * Alters a routine through the shared alter behaviour.
 */
class PgGPlumBaseAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseRoutine>) : AlterRoutine<PgGPlumBaseRoutine>(context, elements)
