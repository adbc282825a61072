/*
 * Base for generic types holding an argument list. Equality and hashing combine that list with the
 * type class, and the DataType is built from the class name plus the arguments' specifications.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

abstract class DasBaseGenericType(arguments: List<DasType>) : DasGenericType {
  override val arguments = arguments

  override fun toDataType(): DataType {
    // Arguments are joined with the default ", " separator, so int and text give "int, text".
    return DataTypeFactory.ofArgs(null, typeClass.name, arguments.joinToString(transform = DasType::getSpecification), false)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as DasBaseGenericType

    if (arguments != other.arguments) return false
    if (typeClass != other.typeClass) return false

    return true
  }

  override fun hashCode(): Int {
    var result = arguments.hashCode()
    result = 31 * result + typeClass.hashCode()
    return result
  }
}
