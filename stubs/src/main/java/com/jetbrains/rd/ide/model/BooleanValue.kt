// Stand-in for the IDE protocol's boolean settings value.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

data class BooleanValue(val value: Boolean) : PredefinedValue() {
  /** On the wire: the value. */
  companion object : UniversalMarshaller<BooleanValue>(BooleanValue::class, { _, buffer -> BooleanValue(buffer.readBoolean()) }, { _, buffer, v -> buffer.writeBoolean(v.value) })
}
