package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck

/**
 * Creates a check through the shared create behaviour.
 */
class PgGPlumBaseCreateCheck(context: ScriptingContext, element: PgGPlumBaseCheck) : CreateCheck<PgGPlumBaseCheck>(context, element)
