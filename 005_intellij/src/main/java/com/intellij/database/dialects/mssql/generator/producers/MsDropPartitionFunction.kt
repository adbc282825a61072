/*
 * Produces a drop partition function statement for the element as a single line, with the fqName()
 * name and no ifExists() clause.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsPartitionFunction

class MsDropPartitionFunction(context: ScriptingContext, element: MsPartitionFunction) : DropProducerBase<MsPartitionFunction>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop partition function" + fqName()
    }
  }
}
