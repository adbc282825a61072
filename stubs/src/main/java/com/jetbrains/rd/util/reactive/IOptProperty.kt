// Stand-in for the rd library's optional property: a value that is unset until first set, and signals each change.
package com.jetbrains.rd.util.reactive

/** The read side of an optional property. */
interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  val change: ISource<T>
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}
