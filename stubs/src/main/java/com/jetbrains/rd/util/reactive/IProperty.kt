// Stand-in for the rd library's properties: a value that always has one; advising hears the current value and each change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>

  /** Gives [handler] each value, the current one first, with a lifetime that ends when the next value comes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
    advise(lifetime) { value ->
      current?.terminate()
      val next = lifetime.createNested()
      current = next
      handler(next, value)
    }
  }
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T
  fun set(newValue: T) { value = newValue }
}

open class Property<T>(initial: T) : IProperty<T> {
  override val change: Signal<T> = Signal()

  @Volatile
  override var value: T = initial
    set(newValue) {
      synchronized(this) { if (field == newValue) return; field = newValue }
      change.fire(newValue)
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    change.advise(lifetime, handler)
    handler(value)
  }
}

/** Sets [value] for [lifetime]: when it ends, the property is null again (unless another value was set meanwhile). */
fun <T : Any> IProperty<T?>.setValue(lifetime: Lifetime, value: T) {
  this.value = value
  lifetime.onTermination { if (this.value === value) this.value = null }
}

/** Calls [handler] with each value that is not null. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) = advise(lifetime) { if (it != null) handler(it) }

/** A property that holds [transform] of this one's value and follows each change. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> =
  Property(transform(value)).also { target -> change.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { target.value = transform(it) } }

/** A property that is true while both this one and [other] are. */
fun IPropertyView<Boolean>.and(other: IPropertyView<Boolean>): IPropertyView<Boolean> =
  Property(value && other.value).also { target ->
    change.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { target.value = it && other.value }
    other.change.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { target.value = value && it }
  }
