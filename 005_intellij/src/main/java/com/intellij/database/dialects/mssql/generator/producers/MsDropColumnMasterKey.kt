/*
 * Produces the drop statement for a column master key as one line, naming the element through
 * fqName() with no ifExists() clause.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnMasterKey

class MsDropColumnMasterKey(context: ScriptingContext, element: MsColumnMasterKey) : DropProducerBase<MsColumnMasterKey>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop column master key" + fqName()
    }
  }
}
