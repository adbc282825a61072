package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.oracle.model.OraTrigger

/**
 * Creates a trigger from its source.
 */
class OraCreateTrigger(context: ScriptingContext, element: OraTrigger) : CreateTrigger<OraTrigger>(context, element)
