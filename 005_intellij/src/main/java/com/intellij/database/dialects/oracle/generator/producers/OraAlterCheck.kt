package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.oracle.model.OraCheck
import com.intellij.database.model.ElementAlteration

/**
 * Alters a check through the shared alter behaviour.
 */
class OraAlterCheck(context: ScriptingContext, elements: ElementAlteration<out OraCheck>) : AlterCheck<OraCheck>(context, elements)
