package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicTableColumn

/**
 * Drops a table column through the shared column drop behaviour; dialects write the statement.
 */
open class DropTableColumn<T : BasicTableColumn>(context: ScriptingContext, element: T) : DropLikeColumn<T>(context, element)
