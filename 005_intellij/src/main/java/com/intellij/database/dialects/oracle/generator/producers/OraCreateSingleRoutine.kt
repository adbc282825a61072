package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.oracle.model.OraSingleRoutine

/**
 * Creates a function or procedure from its source.
 */
class OraCreateSingleRoutine(context: ScriptingContext, element: OraSingleRoutine) : CreateRoutine<OraSingleRoutine>(context, element)
