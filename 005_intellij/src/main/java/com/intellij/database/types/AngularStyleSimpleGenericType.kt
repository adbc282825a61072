/*
 * Renders a one-argument generic type in angle brackets: a class named list with inner spec int
 * gives list<int>. Its DataType is built by parsing that same specification string.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

abstract class AngularStyleSimpleGenericType(innerType: DasType) : DasSimpleGenericType(innerType) {
  override fun getDescription(): String = "${typeClass.name}<${innerType.description}>"
  override fun getSpecification(): String = "${typeClass.name}<${innerType.specification}>"
  override fun toDataType(): DataType = DataTypeFactory.of(specification)
}
