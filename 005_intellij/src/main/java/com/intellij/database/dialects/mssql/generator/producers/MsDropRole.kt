/*
 * Produces the drop statement for a database principal. When isRole is true it writes drop role,
 * otherwise drop user, followed by the ifExists() output and the qualified name.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsRole

class MsDropRole(context: ScriptingContext, element: MsRole) : DropProducerBase<MsRole>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop" + (if (element.isRole) "role" else "user") + ifExists() + fqName()
    }
  }
}
