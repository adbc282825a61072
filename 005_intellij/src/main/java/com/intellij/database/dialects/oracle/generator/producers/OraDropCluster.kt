/*
 * Emits DROP CLUSTER for a cluster, using its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraCluster

/**
 * Drops a cluster.
 */
class OraDropCluster(context: ScriptingContext, element: OraCluster) : DropProducerBase<OraCluster>(context, element) {
  override fun produceDrop() {
    // No cascade piece is added here, unlike the table and constraint drops in this package.
    newCoding { +"drop cluster" + fqName() }
  }
}
