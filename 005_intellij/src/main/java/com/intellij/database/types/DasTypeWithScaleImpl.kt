/*
 * Holds a simple builtin type class paired with an integer scale as a value object. Instances come
 * only from of, which returns the interned object. As a result, copy and withTypeClass also return
 * interned instances, and equality compares both fields.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

internal class DasTypeWithScaleImpl private constructor(
        private val typeClass: DasSimpleBuiltinTypeClass,
        override val scale: Int
) : DasBuiltinTypeWithScale<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass

  override fun getDescription(): String =
    "${getDebugName(typeClass)}($scale)"

  override fun copy(scale: Int): DasTypeWithScaleImpl = of(typeClass, scale)

  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass): DasTypeWithScaleImpl = of(newTypeClass, scale)

  /**
   * Builds a DataType from the type class name and the scale, passing -1, null and false for the
   * remaining fixed arguments.
   */
  override fun toDataType(): com.intellij.database.model.DataType = DataTypeFactory.of(null, typeClass.name, -1, scale, null, null, false, false)

  override fun equals(other: Any?): Boolean =
    this === other || other is DasTypeWithScaleImpl && typeClass == other.typeClass && scale == other.scale

  /**
   * Hashing mixes both fields, so a class hash of 10 with scale 2 gives 31 * 10 + 2 = 312.
   */
  override fun hashCode(): Int = 31 * typeClass.hashCode() + scale

  companion object {
    /**
     * A call without a scale gets 0. The freshly built object is passed through intern, and that
     * call's result is returned.
     */
    fun of(typeClass: DasSimpleBuiltinTypeClass, scale: Int = 0): DasTypeWithScaleImpl = DasTypeWithScaleImpl(typeClass, scale).intern()
  }
}
