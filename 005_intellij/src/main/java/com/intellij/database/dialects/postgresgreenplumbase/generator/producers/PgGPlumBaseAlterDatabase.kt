package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase
import com.intellij.database.model.ElementAlteration

/**
 * Alters a database through the shared alter behaviour.
 */
class PgGPlumBaseAlterDatabase(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseDatabase>) : AlterDatabase<PgGPlumBaseDatabase>(context, elements)
