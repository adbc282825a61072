/*
 * Emits DROP INDEX for an index on a cluster; the statement matches the one for a table index.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraClusterIndex

/**
 * Drops a cluster's index.
 */
class OraDropClusterIndex(context: ScriptingContext, element: OraClusterIndex) : DropProducerBase<OraClusterIndex>(context, element) {
  override fun produceDrop() {
    // The index is named by fqName() alone, so no cluster name appears in the statement.
    newCoding { +"drop index" + fqName() }
  }
}
