package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.generic.model.GenericRoutine

/**
 * Creates a routine from its source.
 */
class GenericCreateRoutine(context: ScriptingContext, element: GenericRoutine) : CreateRoutine<GenericRoutine>(context, element)
