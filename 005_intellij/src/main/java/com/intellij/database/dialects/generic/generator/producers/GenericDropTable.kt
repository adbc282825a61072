/*
 * Handles dropping a table in the generic dialect by passing the element to the base class's
 * generic handling. It writes no drop text of its own.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.generic.model.GenericTable

class GenericDropTable(context: ScriptingContext, element: GenericTable) : DropTable<GenericTable>(context, element) {
  override fun produceDrop() {
    // No table-specific keyword or cascade option is added here before
    // generateUnspecifiedMajorObject is called.
    generateUnspecifiedMajorObject(element)
  }
}
