// Stand-in for the IDE protocol's settings value of a setting that has none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

class NullValue : PredefinedValue() {
  override fun equals(other: Any?): Boolean = other is NullValue
  override fun hashCode(): Int = 0
  override fun toString(): String = "NullValue"

  /** On the wire: nothing but its kind. */
  companion object : UniversalMarshaller<NullValue>(NullValue::class, { _, _ -> NullValue() }, { _, _, _ -> })
}
