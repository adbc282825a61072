package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.model.basic.BasicKey

/**
 * Creates a primary or unique key through the shared create behaviour; the DBMS adds exclusion constraints.
 */
open class PgBaseCreateKey<T : BasicKey>(context: ScriptingContext, element: T) : CreateKey<T>(context, element)
