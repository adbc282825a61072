package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.model.ElementAlteration

/**
 * Alters a index through the shared alter behaviour.
 */
class PgGPlumBaseAlterIndex(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseIndex>) : AlterIndex<PgGPlumBaseIndex>(context, elements)
