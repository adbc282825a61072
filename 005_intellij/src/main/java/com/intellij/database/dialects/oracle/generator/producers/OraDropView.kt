package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.oracle.model.OraView

/**
 * Drops a view (with the constraints that refer to it, when cascading).
 */
class OraDropView(context: ScriptingContext, element: OraView) : DropView<OraView>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop view" + fqName() + cascadeConstraints() }
  }
}
