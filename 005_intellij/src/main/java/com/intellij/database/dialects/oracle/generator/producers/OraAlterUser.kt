package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraUser
import com.intellij.database.model.ElementAlteration

/**
 * Alters a user through the shared alter behaviour.
 */
class OraAlterUser(context: ScriptingContext, elements: ElementAlteration<out OraUser>) : AlterProducerBase<OraUser>(context, elements)
