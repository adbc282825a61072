package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterArgument
import com.intellij.database.dialects.oracle.model.OraArgument
import com.intellij.database.model.ElementAlteration

/**
 * Alters a routine argument through the shared alter behaviour.
 */
class OraAlterArgument(context: ScriptingContext, elements: ElementAlteration<out OraArgument>) : AlterArgument<OraArgument>(context, elements)
