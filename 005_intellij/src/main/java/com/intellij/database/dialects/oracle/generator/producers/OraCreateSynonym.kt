package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSynonym
import com.intellij.database.dialects.oracle.model.OraSynonym

/**
 * Creates a synonym through the shared create behaviour.
 */
class OraCreateSynonym(context: ScriptingContext, element: OraSynonym) : CreateSynonym<OraSynonym>(context, element)
