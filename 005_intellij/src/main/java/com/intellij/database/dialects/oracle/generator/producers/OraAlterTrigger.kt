package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.oracle.model.OraTrigger
import com.intellij.database.model.ElementAlteration

/**
 * Alters a trigger through the shared alter behaviour.
 */
class OraAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out OraTrigger>) : AlterTrigger<OraTrigger>(context, elements)
