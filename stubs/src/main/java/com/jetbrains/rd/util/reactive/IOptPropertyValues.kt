// Stand-in for the rd library's value helpers of optional properties.
package com.jetbrains.rd.util.reactive

/** True when the property has a value and it is true. */
val IOptProperty<Boolean>.hasTrueValue: Boolean
  get() = valueOrNull == true

/** The value; fails while the property is still unset. */
val <T : Any> IOptProperty<T>.valueOrThrow: T
  get() = valueOrNull ?: throw IllegalStateException("Property has no value yet")

/** The value, or [default] while the property is still unset. */
fun <T : Any> IOptProperty<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Binds the property both ways for [lifetime]: each value goes to [setValue], and each value [subscribe]'s source gives
 *  goes into the property (a value the property itself sent out is not set back). */
fun <T : Any> IOptProperty<T>.bind(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, setValue: (T) -> Unit, subscribe: ((T) -> Unit) -> Unit) {
  var fromProperty = false
  advise(lifetime) { fromProperty = true; try { setValue(it) } finally { fromProperty = false } }
  subscribe { if (!fromProperty && valueOrNull != it) set(it) }
}

/** True once the property has a value. */
val <T : Any> IOptPropertyView<T>.hasValue: Boolean
  get() = valueOrNull != null

/** The value; fails while the property is still unset. */
fun <T : Any> IOptPropertyView<T>.getValueOrThrow(): T = valueOrNull ?: throw IllegalStateException("Property has no value yet")
