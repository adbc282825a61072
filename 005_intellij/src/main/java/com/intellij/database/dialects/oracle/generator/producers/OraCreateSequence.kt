package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSequence
import com.intellij.database.dialects.oracle.model.OraSequence

/**
 * Creates a sequence through the shared create behaviour.
 */
class OraCreateSequence(context: ScriptingContext, element: OraSequence) : CreateSequence<OraSequence>(context, element)
