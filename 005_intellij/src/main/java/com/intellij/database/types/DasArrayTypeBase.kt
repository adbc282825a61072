/*
 * Base for array types. Both the description and the DataType spec fall back to the bare class
 * name when the component type is UNKNOWN. Equality compares the runtime class, the component type
 * and the type class.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

abstract class DasArrayTypeBase(override val componentType: DasType) : DasArrayType {
  override fun getDescription(): String {
    return if (componentType == DasTypeSystemBase.UNKNOWN) typeClass.name else "${typeClass.name}(${componentType.description})"
  }

  override fun toDataType(): DataType {
    // A component spec of int gives int[], while an UNKNOWN component gives just the class name.
    val spec = if (componentType == DasTypeSystemBase.UNKNOWN) typeClass.name else "${componentType.specification}[]"
    return DataTypeFactory.of(spec)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The exact runtime class check means a subclass instance never equals a base instance with
    // the same fields.
    if (javaClass != other?.javaClass) return false

    other as DasArrayTypeBase

    if (componentType != other.componentType) return false
    if (typeClass != other.typeClass) return false

    return true
  }

  override fun hashCode(): Int {
    var result = componentType.hashCode()
    result = 31 * result + typeClass.hashCode()
    return result
  }
}
