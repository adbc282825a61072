// Stand-in for the rd library's optional property: a value that is unset until first set, and signals each change.
package com.jetbrains.rd.util.reactive

/** The read side of an optional property. */
interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  /** The value, or null while the property is still unset. */
  val value: T? get() = valueOrNull
  val change: ISource<T>

  /** Gives [handler] each value with a lifetime that ends when the next value comes or [lifetime] ends. */
  fun view(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, handler: (com.jetbrains.rd.util.lifetime.Lifetime, T) -> Unit) {
    var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
    advise(lifetime) { value ->
      current?.terminate()
      val next = lifetime.createNested()
      current = next
      handler(next, value)
    }
  }
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}
