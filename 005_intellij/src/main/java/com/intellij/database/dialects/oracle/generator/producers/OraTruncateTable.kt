package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.TruncateTable
import com.intellij.database.dialects.oracle.model.OraTable

/**
 * Truncates a table through the shared truncate behaviour.
 */
class OraTruncateTable(context: ScriptingContext, element: OraTable) : TruncateTable<OraTable>(context, element)
