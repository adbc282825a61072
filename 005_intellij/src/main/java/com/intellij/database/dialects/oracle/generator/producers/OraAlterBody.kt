package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSourceAware
import com.intellij.database.dialects.oracle.model.OraBody
import com.intellij.database.model.ElementAlteration

/**
 * Alters a package or type body (its source) through the shared alter behaviour.
 */
class OraAlterBody(context: ScriptingContext, elements: ElementAlteration<out OraBody>) : AlterSourceAware<OraBody>(context, elements)
