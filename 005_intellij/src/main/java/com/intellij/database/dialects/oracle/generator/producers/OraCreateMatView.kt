package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateMatView
import com.intellij.database.dialects.oracle.model.OraMatView

/**
 * Creates a materialized view from its query.
 */
class OraCreateMatView(context: ScriptingContext, element: OraMatView) : CreateMatView<OraMatView>(context, element)
