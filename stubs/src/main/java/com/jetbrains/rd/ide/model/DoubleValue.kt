// Stand-in for the IDE protocol's double settings value.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

data class DoubleValue(val value: Double) : PredefinedValue() {
  /** On the wire: the value. */
  companion object : UniversalMarshaller<DoubleValue>(DoubleValue::class, { _, buffer -> DoubleValue(buffer.readDouble()) }, { _, buffer, v -> buffer.writeDouble(v.value) })
}
