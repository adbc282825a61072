// Stand-in for the IDE protocol's long settings value.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

data class LongValue(val value: Long) : PredefinedValue() {
  /** On the wire: the value. */
  companion object : UniversalMarshaller<LongValue>(LongValue::class, { _, buffer -> LongValue(buffer.readLong()) }, { _, buffer, v -> buffer.writeLong(v.value) })
}
