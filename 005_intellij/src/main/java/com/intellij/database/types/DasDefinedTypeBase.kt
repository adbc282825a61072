/*
 * Base for user-defined types. The type class is built once, when the object is created, from the
 * definition. `toDataType` turns the schema and package names from an empty string to null with
 * `nullize`, and fixes length -1 and scale 0.
 */
package com.intellij.database.types

import com.intellij.database.model.DasUserDefinedType
import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.text.nullize

abstract class DasDefinedTypeBase(definition: DasUserDefinedType) : DasDefinedType {
  private val typeClass: DasDefinedTypeClassImpl = typeClassOf(definition)
  override fun getTypeClass(): DasDefinedTypeClassImpl = typeClass

  override fun toDataType(): DataType {
    return DataTypeFactory.of(typeClass.schemaName.nullize(), typeClass.packageName.nullize(), typeClass.name, -1, 0, null, null, false, true)
  }
}
