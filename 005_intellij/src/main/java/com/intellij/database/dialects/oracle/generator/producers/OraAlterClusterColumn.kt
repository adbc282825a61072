package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraClusterColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a cluster column through the shared alter behaviour.
 */
class OraAlterClusterColumn(context: ScriptingContext, elements: ElementAlteration<out OraClusterColumn>) : AlterProducerBase<OraClusterColumn>(context, elements)
