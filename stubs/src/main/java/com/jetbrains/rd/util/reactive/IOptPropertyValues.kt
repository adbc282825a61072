// Stand-in for the rd library's value helpers of optional properties.
package com.jetbrains.rd.util.reactive

/** True when the property has a value and it is true. */
val IOptProperty<Boolean>.hasTrueValue: Boolean
  get() = valueOrNull == true

/** The value; fails while the property is still unset. */
val <T : Any> IOptProperty<T>.valueOrThrow: T
  get() = valueOrNull ?: throw IllegalStateException("Property has no value yet")
