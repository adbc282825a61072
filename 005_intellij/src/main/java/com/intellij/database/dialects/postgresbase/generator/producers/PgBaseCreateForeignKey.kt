package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.postgresbase.model.PgBaseForeignKey

/**
 * Creates a foreign key through the shared create behaviour.
 */
open class PgBaseCreateForeignKey(context: ScriptingContext, element: PgBaseForeignKey) : CreateForeignKey<PgBaseForeignKey>(context, element)
