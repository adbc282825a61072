package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.oracle.model.OraMatViewColumn

/**
 * Creates a materialized view column (only with its view).
 */
class OraCreateMatViewColumn(context: ScriptingContext, element: OraMatViewColumn) : CreateViewColumn<OraMatViewColumn>(context, element)
