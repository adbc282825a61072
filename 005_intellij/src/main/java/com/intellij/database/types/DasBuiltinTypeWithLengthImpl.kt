/*
 * Built-in type paired with a length, constructed only via of, which interns the result. copy and
 * withTypeClass produce new interned values rather than changing this one.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

class DasBuiltinTypeWithLengthImpl private constructor(private val typeClass: DasSimpleBuiltinTypeClass, override val length: Int)
  : DasBuiltinTypeWithLength<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass


  override fun copy(length: Int): DasBuiltinTypeWithLengthImpl = of(typeClass, length)
  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass): DasBuiltinTypeWithLengthImpl = of(newTypeClass, length)

  override fun getDescription(): String {
    // When renderSize yields null for the length, the description drops the parentheses and shows
    // only the debug name.
    val lengthStr = renderSize(length) ?: return getDebugName(typeClass)
    return "${getDebugName(typeClass)}($lengthStr)"
  }

  override fun toDataType(): DataType {
    return DataTypeFactory.of(null, typeClass.name, length, 0, null, null, false, false)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DasBuiltinTypeWithLengthImpl) return false

    return typeClass == other.typeClass && length == other.length
  }

  override fun hashCode(): Int = 31 * typeClass.hashCode() + length

  companion object {
    /**
     * Length defaults to -1 when omitted. Equality and hashing depend only on the type class and
     * the length.
     */
    fun of(typeClass: DasSimpleBuiltinTypeClass, length: Int = -1) = DasBuiltinTypeWithLengthImpl(typeClass, length).intern()
  }
}
