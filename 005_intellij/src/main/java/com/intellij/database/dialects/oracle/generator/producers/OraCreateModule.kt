package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.oracle.model.OraModule

/**
 * Creates a package or object type from its source.
 */
class OraCreateModule(context: ScriptingContext, element: OraModule) : CreateSourceAware<OraModule>(context, element)
