/*
 * Represents a builtin type known only by its type class. Both companion factories pass each new
 * instance through intern() before returning it, and the constructor is protected so subclasses
 * can still be made.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

open class DasSimpleBuiltinType protected constructor(private val typeClass: DasSimpleBuiltinTypeClass) : DasBuiltinType<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass

  override fun getDescription(): String = getDebugName(typeClass)

  override fun toDataType(): DataType {
    return DataTypeFactory.of(typeClass.name)
  }

  /**
   * A class switch goes through the interning factory instead of changing this instance.
   */
  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass) = of(newTypeClass)

  companion object {
    fun of(typeClass: DasSimpleBuiltinTypeClass) = DasSimpleBuiltinType(typeClass).intern()
    fun of(name: String, category: DasTypeCategory = DasTypeCategory.UNKNOWN) = of(DasSimpleBuiltinTypeClass.of(name, category))
  }
}
