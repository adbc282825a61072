package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraCluster

/**
 * Creates a cluster through the shared create behaviour.
 */
class OraCreateCluster(context: ScriptingContext, element: OraCluster) : CreateProducerBase<OraCluster>(context, element)
