package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.oracle.model.OraTable

/**
 * Drops a table (with the constraints that refer to it, when cascading).
 */
class OraDropTable(context: ScriptingContext, element: OraTable) : DropTable<OraTable>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop table" + fqName() + cascadeConstraints() }
  }
}
