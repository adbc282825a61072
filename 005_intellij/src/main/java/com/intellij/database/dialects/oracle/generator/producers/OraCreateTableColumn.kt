package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.oracle.model.OraTableColumn

/**
 * Creates a table column as a column.
 */
class OraCreateTableColumn(context: ScriptingContext, element: OraTableColumn) : OraCreateLikeColumn<OraTableColumn>(context, element)
