/*
 * Produces a drop type statement for a custom type. Whatever ifExists() yields is placed between
 * the keywords and the fqName() name.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsCustomType

class MsDropCustomType(context: ScriptingContext, element: MsCustomType) : DropProducerBase<MsCustomType>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop type" + ifExists() + fqName()
    }
  }
}
