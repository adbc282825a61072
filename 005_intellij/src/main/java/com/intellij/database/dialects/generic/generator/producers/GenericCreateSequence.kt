package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSequence
import com.intellij.database.dialects.generic.model.GenericSequence

/**
 * Creates a sequence through the shared create behaviour.
 */
class GenericCreateSequence(context: ScriptingContext, element: GenericSequence) : CreateSequence<GenericSequence>(context, element)
