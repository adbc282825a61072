/*
 * Writes the generic drop statement for a schema, naming it by its qualified name and ending with
 * a restrict or cascade clause.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSchema
import com.intellij.database.dialects.generic.model.GenericSchema

class GenericDropSchema(context: ScriptingContext, element: GenericSchema) : DropSchema<GenericSchema>(context, element) {
  override fun produceDrop() {
    // The clause comes from restrictCascade(), which is appended after the name.
    newCoding { +"drop schema" + fqName() + restrictCascade() }
  }
}
