package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.generic.model.GenericTrigger

/**
 * Creates a trigger through the shared create behaviour.
 */
class GenericCreateTrigger(context: ScriptingContext, element: GenericTrigger) : CreateTrigger<GenericTrigger>(context, element)
