package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.generic.model.GenericTrigger
import com.intellij.database.model.ElementAlteration

/**
 * Alters a trigger through the shared alter behaviour.
 */
internal class GenericAlterTrigger(context: ScriptingContext, elements: ElementAlteration<GenericTrigger>) : AlterTrigger<GenericTrigger>(context, elements)
