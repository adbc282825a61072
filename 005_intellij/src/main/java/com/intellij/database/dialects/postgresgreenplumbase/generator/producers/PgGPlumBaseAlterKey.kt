package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a key through the shared alter behaviour.
 */
class PgGPlumBaseAlterKey(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseKey>) : AlterKey<PgGPlumBaseKey>(context, elements)
