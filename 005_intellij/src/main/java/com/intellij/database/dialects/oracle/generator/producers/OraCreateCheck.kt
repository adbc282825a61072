package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.oracle.model.OraCheck

/**
 * Creates a check through the shared create behaviour.
 */
class OraCreateCheck(context: ScriptingContext, element: OraCheck) : CreateCheck<OraCheck>(context, element)
