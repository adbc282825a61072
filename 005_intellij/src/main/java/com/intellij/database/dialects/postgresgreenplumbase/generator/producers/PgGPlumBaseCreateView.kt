package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateView
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseView

/**
 * Creates a view as PostgreSQL does; the DBMS adds its options.
 */
open class PgGPlumBaseCreateView<T : PgGPlumBaseView>(context: ScriptingContext, element: T) : PgBaseCreateView<T>(context, element)
