/*
 * Emits CREATE INDEX ... ON CLUSTER for an index that belongs to a cluster rather than to a table.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraClusterIndex
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Creates a cluster's index.
 */
class OraCreateClusterIndex(context: ScriptingContext, element: OraClusterIndex) : CreateProducerBase<OraClusterIndex>(context, element) {
  override fun produceCreate() {
    // The cluster is the element's parent, reached through a cast to BasicMixinElement; with no
    // parent, null reaches name().
    newCoding { +"create index" + fqName() + "on cluster" + name((element as BasicMixinElement).parent?.currentScopeName()) }
  }
}
