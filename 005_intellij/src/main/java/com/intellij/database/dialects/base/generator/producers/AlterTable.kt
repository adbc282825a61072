package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicTable

/**
 * Alters a table through the shared alter behaviour; dialects add their own clauses.
 */
open class AlterTable<T : BasicTable>(context: ScriptingContext, tables: ElementAlteration<out T>) :
  AlterLikeTable<T>(context, tables)
