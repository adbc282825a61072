package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraDbLink
import com.intellij.database.model.ElementAlteration

/**
 * Alters a database link through the shared alter behaviour.
 */
class OraAlterDbLinkProducer(context: ScriptingContext, elements: ElementAlteration<out OraDbLink>) : AlterProducerBase<OraDbLink>(context, elements)
