// Stand-in for the IDE protocol's integer settings value.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

data class IntegerValue(val value: Int) : PredefinedValue() {
  /** On the wire: the value. */
  companion object : UniversalMarshaller<IntegerValue>(IntegerValue::class, { _, buffer -> IntegerValue(buffer.readInt()) }, { _, buffer, v -> buffer.writeInt(v.value) })
}
