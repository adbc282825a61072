/*
 * Writes the generic drop statement for an index, identifying it by its qualified name.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.generic.model.GenericIndex

class GenericDropIndex(context: ScriptingContext, element: GenericIndex) : DropIndex<GenericIndex>(context, element) {
  override fun produceDrop() {
    // Uses fqName(), not the bare name used for constraints and columns, so the index is named in
    // full.
    newCoding { +"drop index" + fqName() }
  }
}
