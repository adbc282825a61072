package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraCluster
import com.intellij.database.model.ElementAlteration

/**
 * Alters a cluster through the shared alter behaviour.
 */
class OraAlterCluster(context: ScriptingContext, elements: ElementAlteration<out OraCluster>) : AlterProducerBase<OraCluster>(context, elements)
