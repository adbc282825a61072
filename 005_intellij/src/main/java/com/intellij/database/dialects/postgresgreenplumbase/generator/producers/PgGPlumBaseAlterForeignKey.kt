package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign key through the shared alter behaviour.
 */
class PgGPlumBaseAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseForeignKey>) : AlterForeignKey<PgGPlumBaseForeignKey>(context, elements)
