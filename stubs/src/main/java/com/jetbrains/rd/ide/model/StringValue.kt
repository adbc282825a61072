// Stand-in for the IDE protocol's string settings value.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.UniversalMarshaller

data class StringValue(val value: String) : PredefinedValue() {
  /** On the wire: the value. */
  companion object : UniversalMarshaller<StringValue>(StringValue::class, { _, buffer -> StringValue(buffer.readString()) }, { _, buffer, v -> buffer.writeString(v.value) })
}
