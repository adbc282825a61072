package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.oracle.model.OraIndex
import com.intellij.database.model.ElementAlteration

/**
 * Alters an index through the shared alter behaviour.
 */
class OraAlterIndex(context: ScriptingContext, elements: ElementAlteration<out OraIndex>) : AlterIndex<OraIndex>(context, elements)
