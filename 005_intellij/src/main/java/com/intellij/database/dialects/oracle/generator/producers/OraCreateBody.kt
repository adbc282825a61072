package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.oracle.model.OraBody

/**
 * Creates a package or type body from its source.
 */
class OraCreateBody(context: ScriptingContext, element: OraBody) : CreateSourceAware<OraBody>(context, element)
